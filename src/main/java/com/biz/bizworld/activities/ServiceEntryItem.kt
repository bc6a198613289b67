/*
 * Draws the services-and-products entry at a given lazy-list index through the activity's
 * ServiceItem.
 */
package com.biz.bizworld.activities

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable

import com.biz.bizworld.data.model.CompanyModel

class ServiceEntryItem(
        private val activity: BizCardDetailActivity,
        private val info: CompanyModel.CompanyObject
    ) {
        @Composable
        operator fun LazyItemScope.invoke(index: Int) {
            // Service or product at the given list index
            val servicesProducts = info.servicesProducts!!
            // Needs a non-null servicesProducts with index inside it; otherwise this throws.
            activity.ServiceItem(servicesProducts[index])
        }
    }
