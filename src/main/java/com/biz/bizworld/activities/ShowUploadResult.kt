/*
 * Shows a long toast with the business card upload outcome, chosen by the response's success flag,
 * and adds the server message when the upload fails.
 */
package com.biz.bizworld.activities

import android.content.Context
import android.widget.Toast
import com.biz.bizworld.data.model.LoginSignUpModel

internal fun showUploadResult(response: LoginSignUpModel.BaseResponse<Any>, context: Context) {
    if (response.success) {
        Toast.makeText(context, "Business Card Uploaded Successfully", Toast.LENGTH_LONG).show()
    } else {
        Toast.makeText(context, "Upload Failed: ${response.message}", Toast.LENGTH_LONG).show()
    }
}
