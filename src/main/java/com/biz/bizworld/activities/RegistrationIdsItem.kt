/*
 * Renders five text fields for one registration and sends each change back through updateReg; the
 * caller holds the list and must store the copy before the field shows the new text.
 */
package com.biz.bizworld.activities

import androidx.compose.runtime.Composable

import com.biz.bizworld.data.model.CompanyModel
import com.biz.bizworld.utils.EditProfileItem

/**
 * Edits one registration (e.g. GSTIN or CIN): each edit passes updateReg a copy with one field
 * replaced. Null fields show as empty.
 */
@Composable
internal fun registrationIdsItem(
    index: Int,
    reg: CompanyModel.RegistrationIds,
    updateReg: (CompanyModel.RegistrationIds) -> Unit
) {
    // Any text typed is stored as registrationType, and the placeholder list does not restrict it.
    // Issue Date below is likewise kept as the raw string typed, with no date parsing.
    EditProfileItem(label = "Registration Type", value = reg.registrationType ?: "", onValueChange = { updateReg(reg.copy(registrationType = it)) }, placeholder = "GSTIN, CIN, PAN")
    EditProfileItem(label = "Registration Number", value = reg.registrationNumber ?: "", onValueChange = { updateReg(reg.copy(registrationNumber = it)) })
    EditProfileItem(label = "Issuing Authority", value = reg.issuingAuthority ?: "", onValueChange = { updateReg(reg.copy(issuingAuthority = it)) })
    EditProfileItem(label = "Issue Date", value = reg.issueDate ?: "", onValueChange = { updateReg(reg.copy(issueDate = it)) })
    EditProfileItem(label = "Country", value = reg.country ?: "", onValueChange = { updateReg(reg.copy(country = it)) })
}
