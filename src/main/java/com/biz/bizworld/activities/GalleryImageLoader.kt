/*
 * Turns an image picked by URI into either a QR scan or a card upload. GalleryImageLoader loads a
 * bitmap through the activity, and the title then picks the path: scanQrFromBitmap passes decoded
 * text to handleBizLink, and otherwise the bitmap goes to handleBizCard as JPEG Base64. A failed
 * load only shows a toast.
 */
package com.biz.bizworld.activities

import android.content.Context
import android.graphics.Bitmap
import android.net.Uri

import androidx.compose.runtime.MutableState

import com.biz.bizworld.utils.showToast
import com.google.zxing.BarcodeFormat
import com.google.zxing.BinaryBitmap
import com.google.zxing.DecodeHintType
import com.google.zxing.MultiFormatReader
import com.google.zxing.RGBLuminanceSource
import com.google.zxing.ReaderException
import com.google.zxing.common.HybridBinarizer

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

internal class GalleryImageLoader(
    private val activity: ScanActivity,
    private val context: Context,
    private val uri: Uri,
    private val title: MutableState<String>,
) : suspend () -> Unit {
    /**
     * The title is read once per call, so its value at that moment picks the branch.
     */
    override suspend fun invoke() {
        val bitmap = activity.uriToBitmap(context, uri)
        if (bitmap != null) {
            // "Scan Biz" reads a QR code from the image; otherwise the image is sent as a card
            if (title.value == "Scan Biz") {
                activity.scanQrFromBitmap(bitmap, {
                    qrText -> activity.handleBizLink(qrText)
                }, {
                    // onNoQrFound is not a suspend function, so the toast is posted with
                    // runOnUiThread instead of withContext.
                    activity.runOnUiThread {
                        activity.showToast("No QR code found.")
                    }
                })
            } else {
                activity.handleBizCard(activity.bitmapToBase64(bitmap, Bitmap.CompressFormat.JPEG), context)
            }
        } else {
            withContext(Dispatchers.Main) {
                activity.showToast("Failed to load image")
            }
        }
    }
}

/**
 * Reads a QR code from the whole bitmap with ZXing; onQrFound gets its text, onNoQrFound runs when
 * the picture holds no readable QR code.
 */
internal suspend fun ScanActivity.scanQrFromBitmap(
    bitmap: Bitmap,
    onQrFound: suspend (String) -> Unit,
    onNoQrFound: () -> Unit
) {
    val pixels = IntArray(bitmap.width * bitmap.height)
    // Stride equals width, so rows sit back to back; a 4x3 bitmap fills all 12 slots.
    bitmap.getPixels(pixels, 0, bitmap.width, 0, 0, bitmap.width, bitmap.height)
    val source = RGBLuminanceSource(bitmap.width, bitmap.height, pixels)
    val hints = mapOf(
        DecodeHintType.POSSIBLE_FORMATS to listOf(BarcodeFormat.QR_CODE),
        DecodeHintType.TRY_HARDER to true
    )
    // Any ReaderException becomes null, so every decoding failure routes to onNoQrFound.
    val qrText = try {
        MultiFormatReader().decode(BinaryBitmap(HybridBinarizer(source)), hints).text
    } catch (e: ReaderException) {
        null
    }
    if (qrText != null) onQrFound(qrText) else onNoQrFound()
}
