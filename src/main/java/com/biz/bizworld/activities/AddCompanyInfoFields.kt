package com.biz.bizworld.activities

import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import com.biz.bizworld.data.model.CompanyModel
import com.biz.bizworld.utils.EditProfileItem

/**
 * Null fields show as empty text. After an edit, a field holds a non-null string, even if it is
 * empty.
 */
@Composable
fun ColumnScope.CompanyInfoFields(
    companyData: MutableState<CompanyModel.CompanyObject>,
) {
    // data is read once per composition. Each edit assigns a new copied object to companyData,
    // which triggers recomposition and a fresh read.
    val data  = companyData.value.companyInfo
    // Editable Fields
    EditProfileItem(
        fieldName = "Company Name",
        fieldValue = data.companyName.orEmpty(),
        onValueChange = {
            // update the inner `data` using copy()
            companyData.value = companyData.value.copy(
                companyInfo = data.copy(companyName = it)
            )
        },
        isCompulsoryField = true
    )

    EditProfileItem(
        fieldName = "Legal Name",
        fieldValue = data.legalName.orEmpty(),
        onValueChange = { companyData.value = companyData.value.copy(companyInfo = data.copy(legalName = it)) },
        isCompulsoryField = true
    )

    // Fields from here on are optional. Only the two above pass isCompulsoryField = true.
    EditProfileItem(fieldName = "Tagline",
        fieldValue =data.tagline.orEmpty(),
        onValueChange = { companyData.value = companyData.value.copy(companyInfo = data.copy(tagline = it)) }
    )

    EditProfileItem(fieldName = "Industry",
        fieldValue = data.industry.orEmpty(),
        onValueChange = { companyData.value = companyData.value.copy(companyInfo = data.copy(industry = it)) }
    )

    EditProfileItem(fieldName = "Company Type",
        fieldValue =data.companyType.orEmpty(),
        onValueChange = { companyData.value = companyData.value.copy(companyInfo = data.copy(companyType = it)) }
    )

    EditProfileItem(fieldName = "Email",
        fieldValue = data.companyEmail.orEmpty(),
        onValueChange = { companyData.value = companyData.value.copy(companyInfo = data.copy(companyEmail = it)) }
    )

    EditProfileItem(fieldName = "Founded Year",
        fieldValue =data.founded.orEmpty(),
        onValueChange = { companyData.value = companyData.value.copy(companyInfo = data.copy(founded = it)) }
    )
}
