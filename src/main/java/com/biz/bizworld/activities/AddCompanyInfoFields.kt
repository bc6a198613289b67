/*
 * Renders editable company-info fields and writes each edit back by replacing the whole company
 * object in the shared state with a copy.
 */
package com.biz.bizworld.activities

import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import com.biz.bizworld.data.model.CompanyModel
import com.biz.bizworld.utils.EditProfileItem

/**
 * Runs in a column scope; the caller owns companyData, which every field reads and overwrites.
 */
@Composable
fun ColumnScope.CompanyInfoFields(
    companyData: MutableState<CompanyModel.CompanyObject>,
) {
    // Snapshot read at composition; each callback copies from it, so other companyInfo fields are
    // carried over as they were when this ran.
    val data  = companyData.value.companyInfo
    // Editable Fields
    EditProfileItem(
        label = "Company Name",
        value = data.companyName.orEmpty(),
        onValueChange = {
            // update the inner `data` using copy()
            companyData.value = companyData.value.copy(
                companyInfo = data.copy(companyName = it)
            )
        },
        isCompulsoryField = true
    )

    // Null values show as empty text; once edited, the field holds a non-null string even if
    // cleared.
    EditProfileItem(
        label = "Legal Name",
        value = data.legalName.orEmpty(),
        onValueChange = { companyData.value = companyData.value.copy(companyInfo = data.copy(legalName = it)) },
        isCompulsoryField = true
    )

    EditProfileItem(label = "Tagline",
        value =data.tagline.orEmpty(),
        onValueChange = { companyData.value = companyData.value.copy(companyInfo = data.copy(tagline = it)) }
    )

    EditProfileItem(label = "Industry",
        value = data.industry.orEmpty(),
        onValueChange = { companyData.value = companyData.value.copy(companyInfo = data.copy(industry = it)) }
    )

    EditProfileItem(label = "Company Type",
        value =data.companyType.orEmpty(),
        onValueChange = { companyData.value = companyData.value.copy(companyInfo = data.copy(companyType = it)) }
    )

    EditProfileItem(label = "Email",
        value = data.companyEmail.orEmpty(),
        onValueChange = { companyData.value = companyData.value.copy(companyInfo = data.copy(companyEmail = it)) }
    )

    // Founded year is kept as free text; no numeric check happens here, so any string, including
    // an empty one, is stored.
    EditProfileItem(label = "Founded Year",
        value =data.founded.orEmpty(),
        onValueChange = { companyData.value = companyData.value.copy(companyInfo = data.copy(founded = it)) }
    )
}
