package com.biz.bizworld.activities

import androidx.compose.runtime.Composable

/**
 * Root content that passes personalId unchanged to CompanyProfileScreen.
 */
@Composable
fun OnCreateContent(
    activity: BizCardDetailActivity, personalId: String
) {
    activity.CompanyProfileScreen(personalId)
}
