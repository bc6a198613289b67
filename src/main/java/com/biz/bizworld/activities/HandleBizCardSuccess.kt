/*
 * Reports a server response: on success it shows the server message and finishes the activity,
 * otherwise it shows the message prefixed as a server error.
 */
package com.biz.bizworld.activities

import com.biz.bizworld.data.model.LoginSignUpModel
import com.biz.bizworld.utils.showToast

import kotlinx.coroutines.CoroutineScope

internal class HandleBizCardSuccess(
    private val response: LoginSignUpModel.BaseResponse<Any>,
    private val activity: ScanActivity,
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        if (response.success) {
            activity.showToast(response.message)
            activity.finish()
        } else {
            activity.showToast("Server Error: ${response.message}")
        }
    }
}
