/*
 * Reports the outcome of a gallery upload to the user. It clears the loading flag first, then
 * picks the long toast's text from the response's success field.
 */
package com.biz.bizworld.activities

import android.content.Context
import android.widget.Toast
import androidx.compose.runtime.MutableState
import com.biz.bizworld.data.model.LoginSignUpModel

fun handleGalleryUploadResult(
    response: LoginSignUpModel.BaseResponse<Any>,
    context: Context,
    isLoading: MutableState<Boolean>
) {
    isLoading.value = false
    if (response.success) {
        Toast.makeText(context, "Business Card Uploaded Successfully", Toast.LENGTH_LONG).show()
    } else {
        Toast.makeText(context, "Upload Failed", Toast.LENGTH_LONG).show()
    }
}
