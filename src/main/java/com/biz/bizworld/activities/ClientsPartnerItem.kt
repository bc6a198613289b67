package com.biz.bizworld.activities

import androidx.compose.runtime.Composable
import com.biz.bizworld.data.model.CompanyModel
import com.biz.bizworld.utils.EditProfileItem

/**
 * The index is ignored, and each edit replaces one list via copy. Input is split on commas and
 * trimmed, so "x, y" stores ["x", "y"] and blank input stores [""].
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
            updateCp(cp.copy(clients = it.split(",").map { it.trim() }))
        }
    )
    EditProfileItem(
        label = "Partners (CSV)",
        value = cp.partners.joinToString(", "),
        onValueChange = {
            updateCp(cp.copy(partners = it.split(",").map { it.trim() }))
        }
    )
}
