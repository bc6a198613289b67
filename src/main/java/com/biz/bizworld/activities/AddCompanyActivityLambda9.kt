package com.biz.bizworld.activities

import androidx.compose.runtime.Composable

import com.biz.bizworld.data.model.CompanyModel
import com.biz.bizworld.utils.EditProfileItem

/**
 * Edits the title, year, description and awarder of one award.
 */
@Composable
internal fun AddCompanyActivityLambda9(
    index: Int,
    reg: CompanyModel.RecognitionAwards?,
    updateReg: (CompanyModel.RecognitionAwards?) -> Unit
) {
    // A missing award is passed on as null
    fun upd(n: CompanyModel.RecognitionAwards?) { updateReg(n) }
    // A null award shows empty fields, and edits then reach updateReg as null, so typing alone
    // never creates an award.
    EditProfileItem(label = "title", value = reg?.title ?: "", onValueChange = { upd(reg?.copy(title = it)) })
    EditProfileItem(label = "Year", value = reg?.year ?: "", onValueChange = { upd(reg?.copy(year = it)) })
    EditProfileItem(label = "Description", value = reg?.description ?: "", onValueChange = { upd(reg?.copy(description = it)) })
    EditProfileItem(label = "Awarded By", value = reg?.awardedBy ?: "", onValueChange = { upd(reg?.copy(awardedBy = it)) })
}
