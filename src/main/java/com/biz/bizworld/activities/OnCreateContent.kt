package com.biz.bizworld.activities

import androidx.compose.runtime.Composable

/**
 * Root content that passes personalId, which may be null, unchanged to CompanyProfileScreen.
 */
class OnCreateContent(
    private val activity: BizCardDetailActivity, private val personalId: String?
) : @Composable (() -> Unit) {
    @Composable
    override fun invoke() {
        activity.CompanyProfileScreen(personalId)
    }
}
