/*
 * Edits one office location's type, city and address as free text, and sends each change to
 * updateLoc as a copy of loc.
 */
package com.biz.bizworld.activities

import androidx.compose.runtime.Composable
import com.biz.bizworld.data.model.CompanyModel
import com.biz.bizworld.utils.EditProfileItem

object LocationFieldsContent {
    @Composable
    operator fun invoke(index: Int, loc: CompanyModel.Location, updateLoc: (CompanyModel.Location) -> Unit) {
        // The placeholder only suggests example values; whatever is typed is stored as is.
        EditProfileItem(label = "Office Type", value = loc.officeType ?: "", onValueChange = { updateLoc(loc.copy(officeType = it)) }, placeholder = "Branch, Warehouse")
        EditProfileItem(label = "City", value = loc.city ?: "", onValueChange = { updateLoc(loc.copy(city = it)) })
        EditProfileItem(label = "Address", value = loc.address ?: "", onValueChange = { updateLoc(loc.copy(address = it)) })
    }
}
