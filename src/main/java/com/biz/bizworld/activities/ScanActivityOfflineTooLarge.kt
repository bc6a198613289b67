/*
 * Passes a too-large-image failure message to showToast, leaving the scan screen open.
 */
package com.biz.bizworld.activities

import com.biz.bizworld.utils.showToast

internal suspend fun ScanActivity.showOfflineTooLarge() {
    showToast(this, "Failed to save offline: Image too large")
}
