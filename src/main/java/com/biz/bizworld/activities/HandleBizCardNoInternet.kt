/*
 * Shows a fixed no-internet toast through the activity when invoked; the scope argument is not
 * used.
 */
package com.biz.bizworld.activities

import com.biz.bizworld.utils.showToast

import kotlinx.coroutines.CoroutineScope

internal class HandleBizCardNoInternet(private val activity: ScanActivity) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        activity.showToast("No Internet. Saving offline.")
    }
}
