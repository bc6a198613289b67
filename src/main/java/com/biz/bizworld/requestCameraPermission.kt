/*
 * Launches the camera permission request only when hasPermission is false, and this function never
 * sets hasPermission itself.
 */
package com.biz.bizworld

import androidx.activity.compose.ManagedActivityResultLauncher
import androidx.compose.runtime.MutableState

suspend fun requestCameraPermission(
    permissionLauncher: ManagedActivityResultLauncher<String, Boolean>,
    hasPermission: MutableState<Boolean>
) {
    if (!hasPermission.value) {
        permissionLauncher.launch(android.Manifest.permission.CAMERA)
    }
}
