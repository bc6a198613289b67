/*
 * Shows editable fields for a company's business model, type and sector inside a caller's column,
 * reading each value from a shared state holder. Every edit writes back a copy of the whole
 * company with one field changed, which Compose sees as a new state value.
 */
package com.biz.bizworld.activities

import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import com.biz.bizworld.data.model.CompanyModel
import com.biz.bizworld.utils.EditProfileItem

class BusinessDetailsSection(
    private val companyData: MutableState<CompanyModel.CompanyObject>
) {
    @Composable
    fun ColumnScope.BusinessDetailsFields() {
        // A null field displays as an empty string; after an edit it holds the typed text, so
        // clearing it stores an empty string rather than null.
        EditProfileItem(
            label = "Business Model",
            value = companyData.value.businessModel ?: "",
            onValueChange = {
                companyData.value = companyData.value.copy(businessModel = it)
            }
        )

        EditProfileItem(
            label = "Business Type",
            value = companyData.value.businessType ?: "",
            onValueChange = {
                companyData.value = companyData.value.copy(businessType = it)
            }
        )

        EditProfileItem(
            label = "Sector",
            value = companyData.value.sector ?: "",
            onValueChange = {
                companyData.value = companyData.value.copy(sector = it)
            },
            placeholder = "e.g. Fintech, Edtech"
        )
    }

}
