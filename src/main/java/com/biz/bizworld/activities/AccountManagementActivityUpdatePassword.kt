/*
 * Sends the current and new password to the profile service. On a confirmed success it saves the
 * new password under the "Password" preference, shows the server's message and sets
 * passwordScreenVisible to false. Any other reply shows a fixed failure toast and leaves that
 * state as it was.
 */
package com.biz.bizworld.activities

import android.widget.Toast

import androidx.compose.runtime.MutableState

import com.biz.bizworld.data.model.ProfileModel
import com.biz.bizworld.utils.PreferenceManager
import com.biz.bizworld.utils.RetrofitInstance

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

internal suspend fun AccountManagementActivity.updatePassword(
    password: MutableState<String>,
    newPassword: MutableState<String>
) {
    val profileService = RetrofitInstance.apiService
    val updatePassword =
        ProfileModel.UpdatePasswordRequest(password.value, newPassword.value)
    // Nothing catches an exception from this call, so it passes to the caller and no toast is
    // shown.
    val updatePasswordResponse: ProfileModel.UpdatePasswordResponse =
        profileService.updatePassword(updatePassword)
    // Success needs both the flag and this exact message text. A true flag with any other message
    // goes to the failure branch.
    if (updatePasswordResponse.success && updatePasswordResponse.message == "Password updated successfully") {
        PreferenceManager.getInstance(this).setString("Password", newPassword.value)
        // The toast is shown on the main dispatcher, so callers may run this function from a
        // background coroutine.
        withContext(Dispatchers.Main) {
            Toast.makeText(
                this@updatePassword,
                updatePasswordResponse.message,
                Toast.LENGTH_LONG
            )
                .show()
        }
        passwordScreenVisible.value = false
    } else {
        withContext(Dispatchers.Main) {
            Toast.makeText(
                this@updatePassword,
                "Failed to update password",
                Toast.LENGTH_LONG
            )
                .show()
        }
    }
}
