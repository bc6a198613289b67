/*
 * Shows three text fields for one compliance certification and reports each keystroke as a copy
 * with only that field changed, so the caller holds the state.
 */
package com.biz.bizworld.activities

import androidx.compose.runtime.Composable
import com.biz.bizworld.data.model.CompanyModel
import com.biz.bizworld.utils.EditProfileItem

object ComplianceFieldsContent {
    @Composable
    operator fun invoke(index: Int, comp: CompanyModel.ComplianceCertification, updateComp: (CompanyModel.ComplianceCertification) -> Unit) {
        // Null shows as empty text; any edit stores a string, never null.
        EditProfileItem(label = "Name", value = comp.name ?: "", onValueChange = { updateComp(comp.copy(name = it)) })
        EditProfileItem(label = "Type", value = comp.type ?: "", onValueChange = { updateComp(comp.copy(type = it)) })
        EditProfileItem(label = "Issuer", value = comp.issuer ?: "", onValueChange = { updateComp(comp.copy(issuer = it)) })
    }
}
