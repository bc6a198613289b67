/*
 * Shows a "Camera" choice that closes the image-source dialog and then either starts the camera or
 * asks for camera permission. When permission is already granted, it creates a photo URI through
 * the activity, saves it in shared state and passes it to the camera launcher.
 */
package com.biz.bizworld.activities

import android.Manifest
import android.content.Context
import android.content.pm.PackageManager
import android.net.Uri
import androidx.activity.compose.ManagedActivityResultLauncher
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.core.content.ContextCompat

@Composable
fun CameraSourceButton(
    context: Context,
    activity: UploadBusinessCardActivity,
    cameraLauncher: ManagedActivityResultLauncher<Uri, Boolean>,
    permissionLauncher: ManagedActivityResultLauncher<String, Boolean>,
    showImageSourceDialog: MutableState<Boolean>,
    tempCameraUri: MutableState<Uri?>
) {
    // The dialog closes before the permission check, so it closes on both branches.
    TextButton(onClick = {
        showImageSourceDialog.value = false
        if (ContextCompat.checkSelfPermission(context, Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED) {
            val photoUri = activity.createImageFileUri(context)
            // The URI is kept in shared state because this launcher returns only a Boolean, so the
            // URI has to be reachable after the launch.
            tempCameraUri.value = photoUri
            cameraLauncher.launch(tempCameraUri.value!!)
        } else {
            // On this path no photo URI is created and the camera launcher is not started by this
            // tap.
            permissionLauncher.launch(Manifest.permission.CAMERA)
        }
    }) {
        Text("Camera")
    }
}
