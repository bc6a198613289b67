/*
 * Passes the company's personal and company info to the activity's header section. A null company
 * sends null for both.
 */
package com.biz.bizworld.activities

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable

import com.biz.bizworld.data.model.CompanyModel

@Composable
fun LazyItemScope.HeaderItem(info: CompanyModel.CompanyObject?, activity: BizCardDetailActivity) {
    activity.HeaderSection(info = info?.personalInfo, companyInfo = info?.companyInfo)
}
