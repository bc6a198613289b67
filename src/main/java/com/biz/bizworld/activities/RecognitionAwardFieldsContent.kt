/*
 * Shows one award as four labelled text fields and sends every keystroke back through updateAward
 * as a whole replacement award, which the caller has to store.
 */
package com.biz.bizworld.activities

import androidx.compose.runtime.Composable

import com.biz.bizworld.data.model.CompanyModel
import com.biz.bizworld.utils.EditProfileItem

/**
 * Edits the title, year, description and awarder of one award.
 */
@Composable
internal fun RecognitionAwardFieldsContent(
    index: Int,
    award: CompanyModel.RecognitionAwards?,
    updateAward: (CompanyModel.RecognitionAwards?) -> Unit
) {
    // A null award shows empty fields, and edits then reach updateAward as null, so typing alone
    // never creates an award.
    EditProfileItem(label = "title", value = award?.title ?: "", onValueChange = { updateAward(award?.copy(title = it)) })
    // Each field copies the award with only its own property changed, so the other three keep the
    // values this composition read.
    EditProfileItem(label = "Year", value = award?.year ?: "", onValueChange = { updateAward(award?.copy(year = it)) })
    EditProfileItem(label = "Description", value = award?.description ?: "", onValueChange = { updateAward(award?.copy(description = it)) })
    EditProfileItem(label = "Awarded By", value = award?.awardedBy ?: "", onValueChange = { updateAward(award?.copy(awardedBy = it)) })
}
