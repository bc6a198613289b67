/*
 * Feeds each camera frame to an ML Kit barcode scanner and passes every decoded raw value to the
 * callback. The frame is closed once scanning finishes, or at once when it carries no image.
 */
package com.biz.bizworld.utils

import androidx.camera.core.ExperimentalGetImage
import androidx.camera.core.ImageAnalysis
import androidx.camera.core.ImageProxy
import com.google.mlkit.vision.barcode.BarcodeScanning
import com.google.mlkit.vision.common.InputImage

class QrCodeAnalyzer(private val onQrCodeScanned: (String) -> Unit) : ImageAnalysis.Analyzer {

    private val scanner = BarcodeScanning.getClient()

    @ExperimentalGetImage
    override fun analyze(imageProxy: ImageProxy) {
        val mediaImage = imageProxy.image
        if (mediaImage != null) {
            val image = InputImage.fromMediaImage(mediaImage, imageProxy.imageInfo.rotationDegrees)
            scanner.process(image)
                .addOnSuccessListener { barcodes ->
                    for (barcode in barcodes) {
                        // Barcodes without a raw value are skipped. A code seen in successive
                        // frames is reported again for each frame.
                        barcode.rawValue?.let { qrCodeValue ->
                            onQrCodeScanned(qrCodeValue)
                        }
                    }
                }
                .addOnFailureListener {
                }
                .addOnCompleteListener {
                    // Runs after success or failure, so the frame is always released and the
                    // camera can deliver the next one.
                    imageProxy.close()
                }
        } else {
            imageProxy.close()
        }
    }
}
