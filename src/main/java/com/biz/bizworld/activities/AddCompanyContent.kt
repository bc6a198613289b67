package com.biz.bizworld.activities

import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.runtime.Composable
import com.biz.bizworld.data.model.CompanyModel

/**
 * Screen body that passes the padding, the given company and the create flag on to
 * AddCompanyScreen.
 */
internal class AddCompanyContent(
    private val activity: AddCompanyActivity,
    private val receivedCompanyData: CompanyModel.CompanyObject?,
    private val isFromCreate: Boolean
) : @Composable (PaddingValues) -> Unit {

    @Composable
    override fun invoke(paddingValues: PaddingValues) {
        // Done just finishes this activity.
        val finishAddCompany = { activity.finish() }
        activity.AddCompanyScreen(
            paddingValues = paddingValues,
            receivedCompanyData = receivedCompanyData,
            isFromCreate = isFromCreate,
            onDoneClick = finishAddCompany
        )
    }
}
