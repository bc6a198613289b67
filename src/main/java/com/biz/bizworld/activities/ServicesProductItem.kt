/*
 * Shows four editable fields for one service or product entry, and each edit passes a copy of the
 * entry with one field changed to the update callback. Name, type and description are stored
 * exactly as typed, and a null value shows as an empty field.
 */
package com.biz.bizworld.activities

import androidx.compose.runtime.Composable
import com.biz.bizworld.data.model.CompanyModel
import com.biz.bizworld.utils.EditProfileItem

/**
 * The index is ignored. Target market input splits on commas and trims leading spaces, so "a, b,"
 * stores ["a", "b", ""] and blank input stores an empty list.
 */
val ServicesProductItem: @Composable (
    index: Int,
    sp: CompanyModel.ServicesProduct,
    updateSp: (CompanyModel.ServicesProduct) -> Unit
) -> Unit = { _, sp, updateSp ->
    EditProfileItem(
        label = "Name",
        value = sp.name.orEmpty(),
        onValueChange = {
            updateSp(sp.copy(name = it))
        }
    )
    EditProfileItem(
        label = "Type",
        value = sp.type.orEmpty(),
        onValueChange = {
            updateSp(sp.copy(type = it))
        },
        placeholder = "Service or Product"
    )
    EditProfileItem(
        label = "Description",
        value = sp.description.orEmpty(),
        onValueChange = {
            updateSp(sp.copy(description = it))
        }
    )
    EditProfileItem(
        label = "Target Market (CSV)",
        value = sp.targetMarket.filterNotNull().joinToString(", "),
        onValueChange = {
            updateSp(sp.copy(targetMarket = if (it.isBlank()) emptyList() else it.split(",").map { it.trimStart() }))
        }
    )
}
