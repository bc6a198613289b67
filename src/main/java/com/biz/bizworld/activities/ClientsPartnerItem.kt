package com.biz.bizworld.activities

import androidx.compose.runtime.Composable
import com.biz.bizworld.data.model.CompanyModel
import com.biz.bizworld.utils.EditProfileItem

/**
 * The index is ignored, and each edit replaces one list via copy. Input is split on commas and
 * each part loses its leading spaces, so "x, y" stores ["x", "y"], a space typed inside a name
 * stays, and blank input stores an empty list.
 */
val ClientsPartnerItem: @Composable (
    index: Int,
    cp: CompanyModel.ClientsPartner,
    updateCp: (CompanyModel.ClientsPartner) -> Unit
) -> Unit = { _, cp, updateCp ->
    EditProfileItem(
        label = "Clients (CSV)",
        value = cp.clients.filterNotNull().joinToString(", "),
        onValueChange = {
            updateCp(cp.copy(clients = if (it.isBlank()) emptyList() else it.split(",").map { it.trimStart() }))
        }
    )
    EditProfileItem(
        label = "Partners (CSV)",
        value = cp.partners.joinToString(", "),
        onValueChange = {
            updateCp(cp.copy(partners = if (it.isBlank()) emptyList() else it.split(",").map { it.trimStart() }))
        }
    )
}
