/*
 * Turns a picked image URI into a JPEG Base64 string and hands it, with the given scope, context
 * and loading flag, to the handleCard callback. When no bitmap comes back, only a toast is shown
 * and the callback is skipped.
 */
package com.biz.bizworld

import android.content.Context
import android.graphics.Bitmap
import android.net.Uri
import androidx.compose.runtime.MutableState
import com.biz.bizworld.activities.bitmapToBase64
import com.biz.bizworld.activities.uriToBitmap
import com.biz.bizworld.utils.showToast
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

// handleCard is the card handler defined inside the Scan screen
suspend fun loadGalleryImage(
    activity: ScanCardCreateProfileActivity,
    context: Context,
    uri: Uri,
    scope: CoroutineScope,
    isLoading: MutableState<Boolean>,
    handleCard: (CoroutineScope, Context, MutableState<Boolean>, String) -> Unit
) {
    val bitmap = activity.uriToBitmap(context, uri)
    if (bitmap != null) {
        val base64 = activity.bitmapToBase64(bitmap, Bitmap.CompressFormat.JPEG)
        handleCard(scope, context, isLoading, base64)
    } else {
        // The toast runs on the main dispatcher because it touches the UI.
        withContext(Dispatchers.Main) {
            activity.showToast("Failed to load image")
        }
    }
}
