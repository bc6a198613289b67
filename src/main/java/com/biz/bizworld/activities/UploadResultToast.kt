/*
 * Shows an upload response as a toast. On success it shows the message and closes the activity; on
 * failure it prefixes the message and keeps the screen open.
 */
package com.biz.bizworld.activities

import com.biz.bizworld.data.model.LoginSignUpModel
import com.biz.bizworld.utils.showToast

fun showUploadResult(
    activity: UploadDocumentsActivity,
    response: LoginSignUpModel.BaseResponse<Any>
) {
    if (response.success) {
        showToast(activity, response.message)
        activity.finish()
    } else {
        showToast(activity, "Upload failed: ${response.message}")
    }
}
