/*
 * Shows six editable social media link fields for a company inside a caller's column, backed by a
 * shared company state holder. Each edit builds a new social media object with one link changed
 * and puts it into a copy of the company, so the holder receives a whole new value.
 */
package com.biz.bizworld.activities

import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import com.biz.bizworld.data.model.CompanyModel
import com.biz.bizworld.utils.EditProfileItem

class SocialMediaSection(
    private val companyData: MutableState<CompanyModel.CompanyObject>
) {
    @Composable
    fun ColumnScope.SocialMediaFields() {
        // This is read once per composition, and the callbacks below copy from this composition's
        // social object. The outer company object is read again from the holder when each edit
        // fires.
        val current = companyData.value
        // A company without social media starts from an empty one, so the first edit is kept
        // instead of being dropped by a null copy.
        val social = current.socialMedia ?: CompanyModel.SocialMedia(null, null, null, null, null, null)

        // A null link shows as an empty string, and an edit stores the typed text, so a null
        // Twitter link becomes "abc" after typing it.
        EditProfileItem(
            label = "Twiiter",
            value = social.twitter ?: "",
            onValueChange = { companyData.value = companyData.value.copy(socialMedia = social.copy(twitter = it)) }
        )

        EditProfileItem(
            label = "LinkedIn",
            value = social.linkedin ?: "",
            onValueChange = { companyData.value = companyData.value.copy(socialMedia = social.copy(linkedin = it)) }
        )

        EditProfileItem(
            label = "Facebook",
            value = social.facebook ?: "",
            onValueChange = { companyData.value = companyData.value.copy(socialMedia = social.copy(facebook = it)) }
        )

        EditProfileItem(
            label = "YouTube",
            value = social.youtube ?: "",
            onValueChange = { companyData.value = companyData.value.copy(socialMedia = social.copy(youtube = it)) }
        )

        EditProfileItem(
            label = "GitHub",
            value = social.github ?: "",
            onValueChange = { companyData.value = companyData.value.copy(socialMedia = social.copy(github = it)) }
        )

        EditProfileItem(
            label = "Other",
            value = social.other ?: "",
            onValueChange = { companyData.value = companyData.value.copy(socialMedia = social.copy(other = it)) }
        )
    }

}
