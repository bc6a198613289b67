/*
 * Shows a "Gallery" choice that closes the image-source dialog and opens the system photo picker.
 * The picked image returns to the caller through the launcher's nullable Uri result, which is null
 * when nothing is chosen.
 */
package com.biz.bizworld.activities

import android.net.Uri
import androidx.activity.compose.ManagedActivityResultLauncher
import androidx.activity.result.PickVisualMediaRequest
import androidx.activity.result.contract.ActivityResultContracts
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState

@Composable
fun GallerySourceButton(
    galleryLauncher: ManagedActivityResultLauncher<PickVisualMediaRequest, Uri?>,
    showImageSourceDialog: MutableState<Boolean>
) {
    TextButton(onClick = {
        showImageSourceDialog.value = false
        galleryLauncher.launch(PickVisualMediaRequest(ActivityResultContracts.PickVisualMedia.ImageOnly))
    }) { Text("Gallery") }
}
