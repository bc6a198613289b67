/*
 * Sends the profile held in the state to the create-profile API and, on success, stores the
 * returned personal id and full name in preferences, then shows a toast and opens
 * AddCompanyActivity.
 */
package com.biz.bizworld.activities

import android.content.Intent
import android.widget.Toast
import androidx.compose.runtime.MutableState
import com.biz.bizworld.data.model.ProfileModel
import com.biz.bizworld.utils.RetrofitInstance
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

internal suspend fun EditProfileActivity.createProfileAndContinue(
    profileDataState: MutableState<ProfileModel.ProfileData?>
) {
    val apiService = RetrofitInstance.apiService
    // Throws if the state holds null, so the profile must be loaded before this is called.
    val data = profileDataState.value!!

    val response = apiService.createProfile(data)

    // On failure nothing is saved, shown or opened, and the caller gets no signal.
    if (!response.success) {
        return
    }

    prefsManager.setString(
        "PersonalId",
        response.data.profile.personalId.toString()
    )

    prefsManager.setString(
        "Username",
        response.data.profile.fullName.toString()
    )

    // Only the toast and navigation switch to the main thread; the network call and preference
    // writes run on the caller's dispatcher.
    withContext(Dispatchers.Main) {

        Toast.makeText(
            this@createProfileAndContinue,
            "Profile Created Successfully",
            Toast.LENGTH_LONG
        ).show()

        startActivity(
            Intent(
                this@createProfileAndContinue,
                AddCompanyActivity::class.java
            ).apply {

                // Copies the incoming flag, false when absent; this activity is not finished here.
                putExtra(
                    "isFromCreateProfile",
                    intent.getBooleanExtra(
                        "isFromCreateProfile",
                        false
                    )
                )
            }
        )
    }
}
