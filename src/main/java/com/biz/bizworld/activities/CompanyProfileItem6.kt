package com.biz.bizworld.activities

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable

import com.biz.bizworld.data.model.CompanyModel

@Composable
fun LazyItemScope.CompanyProfileItem6(
    activity: BizCardDetailActivity,
    info: CompanyModel.CompanyObject,
    index: Int
) {
    // Service or product at the given list index
    val servicesProducts = info.servicesProducts!!
    activity.ServiceItem(servicesProducts[index])
}
