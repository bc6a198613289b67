/*
 * Converts the camera capture at the temporary URI to a base64 string through the activity, then
 * publishes that string to Compose state. It then uploads the string wrapped in a
 * SaveCompanyProfile model and reports the result with a toast. State writes and toasts run on the
 * main dispatcher, while the conversion and the network call run on the caller's dispatcher.
 */
package com.biz.bizworld.activities

import android.content.Context
import android.net.Uri
import android.widget.Toast
import androidx.compose.runtime.MutableState
import com.biz.bizworld.data.model.ProfileModel
import com.biz.bizworld.utils.RetrofitInstance
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

suspend fun uploadCameraBusinessCard(
    activity: UploadBusinessCardActivity,
    context: Context,
    tempCameraUri: MutableState<Uri?>,
    base64String: MutableState<String?>,
    isLoading: MutableState<Boolean>
) {
    // Throws a NullPointerException if no camera URI was set before this call.
    val currentUri = tempCameraUri.value!!

    val base64 = activity.uriToBase64(context, currentUri)
    if (base64 != null) {
        withContext(Dispatchers.Main) {
            base64String.value = base64
        }

        val response = RetrofitInstance.apiService.uploadBusinessCard(
            ProfileModel.SaveCompanyProfile(base64)
        )

        withContext(Dispatchers.Main) {
            isLoading.value = false
            if (response.success) {
                Toast.makeText(
                    context,
                    "Business Card Uploaded Successfully",
                    Toast.LENGTH_LONG
                ).show()
            } else {
                Toast.makeText(context, "Upload Failed", Toast.LENGTH_LONG).show()
            }
        }
    } else {
        withContext(Dispatchers.Main) {
            isLoading.value = false
            Toast.makeText(context, "Failed to process image", Toast.LENGTH_SHORT).show()
        }
    }
}
