/*
 * Turns a picked gallery image into a Base64 string stored on the profile state and marks
 * imageStatus as NEW.
 */
package com.biz.bizworld.activities

import android.content.Context
import android.net.Uri
import androidx.compose.runtime.MutableState
import com.biz.bizworld.data.model.ProfileModel
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

internal suspend fun EditProfileActivity.processGalleryImage(
    context: Context,
    uri: Uri,
    profileDataState: MutableState<ProfileModel.ProfileData?>
) {
    val bitmap = uriToBitmap(context, uri)

    // If the URI can't be decoded, the profile and status are left unchanged.
    if (bitmap != null) {
        val base64String = bitmapToBase64(bitmap)
        withContext(Dispatchers.Main) {
            // Updates the state on the main thread; the !! throws if no profile is loaded.
            profileDataState.value =
                profileDataState.value!!.copy(
                    base64Image = base64String,
                )
            imageStatus.value = "NEW"
        }
    }
}
