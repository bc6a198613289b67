/*
 * Shows the same fixed no-internet toast text through the activity when invoked, ignoring the
 * scope argument.
 */
package com.biz.bizworld.activities

import com.biz.bizworld.utils.showToast

import kotlinx.coroutines.CoroutineScope

internal class HandleBizCardOfflineToast(private val activity: ScanActivity) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        activity.showToast("No Internet. Saving offline.")
    }
}
