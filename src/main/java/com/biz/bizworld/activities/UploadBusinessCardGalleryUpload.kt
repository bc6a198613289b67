/*
 * Converts a gallery-picked image to Base64 and uploads it as a business card. The conversion and
 * the network call run on the caller's dispatcher, while each state write and result handler
 * switches to the main thread. The Base64 state is set before the upload starts, so the stored
 * image does not depend on the upload result.
 */
package com.biz.bizworld.activities

import android.content.Context
import android.net.Uri
import androidx.compose.runtime.MutableState
import com.biz.bizworld.data.model.ProfileModel
import com.biz.bizworld.utils.RetrofitInstance
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

internal suspend fun uploadSelectedCard(
    activity: UploadBusinessCardActivity,
    context: Context,
    uri: Uri,
    base64String: MutableState<String?>,
    isLoading: MutableState<Boolean>
) {
    val b64 = activity.uriToBase64(context, uri)
    // A null conversion result stops the flow here: the failure handler runs on Main and no upload
    // is sent.
    if (b64 == null) {
        withContext(Dispatchers.Main) {
            handleGalleryProcessFailure(context, isLoading)
        }
        return
    }

    withContext(Dispatchers.Main) { setGalleryBase64(b64, base64String) }

    // This call sits in no try block here, so any exception it throws reaches the caller.
    val response = RetrofitInstance.apiService.uploadBusinessCard(
        ProfileModel.SaveCompanyProfile(b64)
    )

    withContext(Dispatchers.Main) {
        handleGalleryUploadResult(response, context, isLoading)
    }
}
