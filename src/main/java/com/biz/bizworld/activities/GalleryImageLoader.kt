package com.biz.bizworld.activities

import android.content.Context
import android.graphics.Bitmap
import android.net.Uri

import androidx.compose.runtime.MutableState

import com.biz.bizworld.utils.showToast

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

internal class GalleryImageLoader(
    private val activity: ScanActivity,
    private val context: Context,
    private val uri: Uri,
    private val title: MutableState<String>,
) : suspend () -> Unit {
    override suspend fun invoke() {
        // A null bitmap means the image could not be read, so the user gets a toast on the main
        // thread instead.
        val bitmap = activity.uriToBitmap(context, uri)
        if (bitmap != null) {
            // "Scan Biz" reads a QR code from the image; otherwise the image is sent as a card
            if (title.value == "Scan Biz") {
                activity.scanQrFromBitmap(bitmap, {
                    qrText -> ScanActivity.handleBizLink(activity, qrText)
                }, {
                    // The toast is posted to the UI thread because toasts must be shown from it.
                    activity.runOnUiThread {
                        activity.showToast("No QR code found.")
                    }
                })
            } else {
                // Any other title sends the whole image to handleBizCard as a JPEG Base64 string.
                ScanActivity.handleBizCard(activity, context, activity.bitmapToBase64(bitmap, Bitmap.CompressFormat.JPEG))
            }
        } else {
            withContext(Dispatchers.Main) {
                activity.showToast("Failed to load image")
            }
        }
    }
}
