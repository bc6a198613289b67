/*
 * Launches the camera permission request only while hasPermission holds false; once that state is
 * true, invoking it does nothing, and the scope argument is not used.
 */
package com.biz.bizworld.activities

import android.Manifest

import androidx.activity.compose.ManagedActivityResultLauncher
import androidx.compose.runtime.MutableState

import kotlinx.coroutines.CoroutineScope

internal class ScanPermissionRequest(
    private val permissionLauncher: ManagedActivityResultLauncher<String, Boolean>,
    private val hasPermission: MutableState<Boolean>,
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        if (!hasPermission.value) {
            permissionLauncher.launch(Manifest.permission.CAMERA)
        }
    }
}
