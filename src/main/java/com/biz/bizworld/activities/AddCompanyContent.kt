/*
 * Fills the add-company screen by handing the received company data, padding and flags to the
 * activity's AddCompanyScreen.
 */
package com.biz.bizworld.activities

import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.runtime.Composable
import com.biz.bizworld.data.model.CompanyModel

@Composable
internal fun AddCompanyContent(
    activity: AddCompanyActivity,
    receivedCompanyData: CompanyModel.CompanyObject?,
    isFromCreate: Boolean,
    paddingValues: PaddingValues
) {
    val finishAddCompany = { activity.finish() }
    // The isFromCreate flag is passed on as isFromProfile, and going back finishes the activity.
    activity.AddCompanyScreen(
        paddingValues = paddingValues,
        receivedCompanyData = receivedCompanyData,
        isFromProfile = isFromCreate,
        onBack = finishAddCompany
    )
}
