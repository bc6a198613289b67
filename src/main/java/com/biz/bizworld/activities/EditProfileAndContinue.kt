/*
 * Sends the edited profile to the edit-profile API and, on success, saves the returned id and name
 * to preferences and shows a toast. When the activity was opened with isAfterScanningCard true, it
 * then fetches company details and opens AddCompanyActivity with them; otherwise it just finishes.
 */
package com.biz.bizworld.activities

import android.content.Intent
import android.widget.Toast
import androidx.compose.runtime.MutableState
import com.biz.bizworld.data.model.ProfileModel
import com.biz.bizworld.utils.RetrofitInstance
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

internal suspend fun EditProfileActivity.editProfileAndContinue(
    profileDataState: MutableState<ProfileModel.ProfileData?>
) {

    val apiService = RetrofitInstance.apiService
    // Throws if the state is null.
    val data = profileDataState.value!!

    val response = apiService.editProfile(data)

    // A failed response leaves the screen open with no message.
    if (response.success) {

        prefsManager.setString(
            "PersonalId",
            response.data.profile.personalId.toString()
        )

        prefsManager.setString(
            "Username",
            response.data.profile.fullName.toString()
        )

        withContext(Dispatchers.Main) {

            Toast.makeText(
                this@editProfileAndContinue,
                "Profile Updated Successfully",
                Toast.LENGTH_LONG
            ).show()

            // A missing extra counts as false, so the default path finishes the activity.
            if (
                intent.getBooleanExtra(
                    "isAfterScanningCard",
                    false
                ) == false
            ) {
                finish()
                return@withContext
            }

            // Runs inside the main-dispatcher block and shadows the profile response; if it fails,
            // nothing opens and this activity stays.
            val response = apiService.getCompanyDetails()

            if (response.success) {
                startActivity(
                    Intent(
                        this@editProfileAndContinue,
                        AddCompanyActivity::class.java
                    ).apply {
                        // Passes the fetched company details so the next screen starts with them.
                        putExtra(
                            "companyData",
                            response.data
                        )
                        // Both flags are copied from the incoming intent so AddCompanyActivity
                        // sees the same entry path.
                        putExtra(
                            "isFromCreateProfile",
                            intent.getBooleanExtra(
                                "isFromCreateProfile",
                                false
                            )
                        )
                        putExtra(
                            "isAfterScanningCard",
                            intent.getBooleanExtra(
                                "isAfterScanningCard",
                                false
                            )
                        )
                    }
                )
            }
        }
    }
}
