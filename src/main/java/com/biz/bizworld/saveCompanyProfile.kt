/*
 * Sends a Base64 card image to the backend to create a profile and company, then fetches the
 * resulting profile and opens EditProfileActivity with it. isLoading is set at the start, and the
 * finally block resets it and activity.isProcessing on the main dispatcher whether the calls
 * succeed, fail or throw. Failures show a long toast, and exceptions are not caught here, so they
 * reach the caller.
 */
package com.biz.bizworld

import android.content.Context
import android.content.Intent
import android.util.Log
import android.widget.Toast
import androidx.compose.runtime.MutableState
import com.biz.bizworld.activities.EditProfileActivity
import com.biz.bizworld.data.model.ProfileModel
import com.biz.bizworld.utils.RetrofitInstance
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.withContext

suspend fun saveCompanyProfile(
    base64: String,
    isLoading: MutableState<Boolean>,
    activity: ScanCardCreateProfileActivity,
    context: Context
) {
    isLoading.value = true

    try {
        val saveRes =
            RetrofitInstance.apiService.saveProfileAndCompany(
                ProfileModel.SaveCompanyProfile(base64)
            )

        if (saveRes.success) {
            delay(1500)
            val fetchRes = RetrofitInstance.apiService.getMyProfile()

            withContext(Dispatchers.Main) {
                if (fetchRes.success) {
                    val backendProfile = fetchRes.data.profile
                    Log.d("CreateProfile", backendProfile.toString())
                    val intent =
                        Intent(activity, EditProfileActivity::class.java).apply {
                            putExtra("isAfterScanningCard", true)
                            putExtra("userData", backendProfile)
                        }
                    activity.startActivity(intent)
                    // finishAffinity closes this activity and the ones below it in the task, so
                    // pressing back does not return to scanning.
                    activity.finishAffinity()
                } else {
                    Toast.makeText(context, "Failed to fetch profile", Toast.LENGTH_LONG).show()
                }
            }
        } else {
            withContext(Dispatchers.Main) {
                Toast.makeText(
                    context,
                    "Failed to save: ${saveRes.success}",
                    Toast.LENGTH_LONG
                ).show()
                activity.isProcessing.value = false
            }
        }
    } finally {
        withContext(Dispatchers.Main) {
            isLoading.value = false
            activity.isProcessing.value = false
        }
    }
}
