package com.biz.bizworld.activities

import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.material3.Scaffold
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier

import com.biz.bizworld.data.model.ProfileModel

// Main content composable of the edit profile screen
internal class EditProfileScreenContent(
    private val activity: EditProfileActivity,
    private val receivedProfileData: ProfileModel.ProfileData?
) {
    @Composable
    operator fun invoke() {
        Scaffold(
            modifier = Modifier.fillMaxSize()
        ) {
            // The form's back arrow finishes the hosting activity; receivedProfileData may be null
            // and is passed on unchanged.
            activity.EditProfileScreen(it, receivedProfileData)
        }
    }
}
