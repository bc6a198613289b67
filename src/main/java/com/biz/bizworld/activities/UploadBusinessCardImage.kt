/*
 * Uploads an image that is already Base64 encoded as a business card and reports the outcome with
 * toasts on the main thread. The request itself runs on the caller's dispatcher.
 */
package com.biz.bizworld.activities

import android.widget.Toast
import com.biz.bizworld.data.model.ProfileModel
import com.biz.bizworld.utils.RetrofitInstance
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

internal suspend fun uploadBusinessCardImage(activity: UploadBusinessCardActivity, base64String: String) {
    try {
        val response = RetrofitInstance.apiService.uploadBusinessCard(
            ProfileModel.SaveCompanyProfile(base64String)
        )

        // A response with success set to false shows no toast. Only a thrown exception reaches the
        // failure message.
        if (response.success) {
            withContext(Dispatchers.Main) {
                Toast.makeText(activity, "Business Card Uploaded Successfully", Toast.LENGTH_LONG).show()
            }
        }

    } catch (e: Exception) {
        e.printStackTrace()
        withContext(Dispatchers.Main) {
            Toast.makeText(activity, "Failed to upload Business Card", Toast.LENGTH_LONG).show()
        }
    }
}
