/*
 * Draws five text fields for one headquarters address, showing each null value as an empty field.
 * No state is kept here. The caller holds the Headquarter and must store what updateHq receives
 * and recompose with it, or the fields keep showing the old text.
 */
package com.biz.bizworld.activities

import androidx.compose.runtime.Composable

import com.biz.bizworld.data.model.CompanyModel
import com.biz.bizworld.utils.EditProfileItem

/**
 * Edits one headquarters address, the fields HeadquarterItem shows on the detail screen. Each
 * edit passes updateHq a copy with one field replaced.
 */
@Composable
internal fun HeadquarterFieldsContent(
    index: Int,
    hq: CompanyModel.Headquarter,
    updateHq: (CompanyModel.Headquarter) -> Unit
) {
    EditProfileItem(label = "Address", value = hq.addressLine ?: "", onValueChange = { updateHq(hq.copy(addressLine = it)) })
    EditProfileItem(label = "City", value = hq.city ?: "", onValueChange = { updateHq(hq.copy(city = it)) })
    EditProfileItem(label = "State", value = hq.state ?: "", onValueChange = { updateHq(hq.copy(state = it)) })
    EditProfileItem(label = "Country", value = hq.country ?: "", onValueChange = { updateHq(hq.copy(country = it)) })
    EditProfileItem(label = "Pincode", value = hq.pincode ?: "", onValueChange = { updateHq(hq.copy(pincode = it)) })
}
