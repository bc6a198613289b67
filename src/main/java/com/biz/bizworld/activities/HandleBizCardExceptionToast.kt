/*
 * Shows the exception's message as a toast through the activity; a null message appears as the
 * text "null".
 */
package com.biz.bizworld.activities

import com.biz.bizworld.utils.showToast

import kotlinx.coroutines.CoroutineScope

internal class HandleBizCardExceptionToast(
    private val activity: ScanActivity,
    private val e: Exception,
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        activity.showToast(e.message.toString())
    }
}
