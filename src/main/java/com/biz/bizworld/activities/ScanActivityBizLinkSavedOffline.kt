/*
 * Passes a saved-offline message to showToast, then finishes the activity, closing the scan
 * screen.
 */
package com.biz.bizworld.activities

import com.biz.bizworld.utils.showToast

internal suspend fun ScanActivity.showBizLinkSavedOffline() {
    showToast(this, "Saved offline. Will upload automatically when online.")
    finish()
}
