/*
 * Hosts the add-company screen inside a full-size Material 3 Scaffold and hands the activity, the
 * nullable company data, the create flag and the Scaffold's content padding unchanged to
 * AddCompanyContent.
 */
package com.biz.bizworld.activities

import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.material3.Scaffold
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import com.biz.bizworld.data.model.CompanyModel

internal class AddCompanyActivityOnCreateContent(
    private val activity: AddCompanyActivity,
    private val receivedCompanyData: CompanyModel.CompanyObject?,
    private val isFromCreate: Boolean
) {
    @Composable
    fun Content() {
        Scaffold(
            modifier = Modifier.fillMaxSize(),
            content = { padding ->
                AddCompanyContent(activity, receivedCompanyData, isFromCreate, padding)
            }
        )
    }
}
