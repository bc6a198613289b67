/*
 * Reports the offline save through showToast, then calls finish to close the scan screen.
 */
package com.biz.bizworld.activities

import com.biz.bizworld.utils.showToast

internal suspend fun ScanActivity.showSavedOffline() {
    showToast(this, "Saved offline. Will upload automatically when online.")
    finish()
}
