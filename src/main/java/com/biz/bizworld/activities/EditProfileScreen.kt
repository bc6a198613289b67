/*
 * Composable entry for the edit screen that hands the padding and received profile straight to
 * ShowEditProfile.
 */
package com.biz.bizworld.activities

import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.runtime.Composable
import com.biz.bizworld.data.model.ProfileModel

@Composable
internal fun EditProfileActivity.EditProfileScreen(
    innerPadding: PaddingValues,
    receivedProfileData: ProfileModel.ProfileData?
) {
    ShowEditProfile(
        innerPadding, receivedProfileData
    )
}
