/*
 * Passes the activity and a failure message about a too-large image to showToast; the screen stays
 * open.
 */
package com.biz.bizworld.activities

import com.biz.bizworld.utils.showToast

internal suspend fun ScanActivity.showBizLinkOfflineTooLarge() {
    showToast(this, "Failed to save offline: Image too large")
}
