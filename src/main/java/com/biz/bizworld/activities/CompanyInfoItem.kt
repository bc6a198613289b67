/*
 * Draws the company section of the business card detail list as a lazy item. The class only holds
 * the company object and the detail activity. When invoked, it reads info.companyInfo and borrows
 * the activity's SectionHeader and InfoRow composables through with(activity). Those composables
 * are members of BizCardDetailActivity, so they need the activity as receiver.
 */
package com.biz.bizworld.activities

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

import com.biz.bizworld.data.model.CompanyModel

/**
 * The same company section as ContactAndCompanyInfoItem, without the contact card. Emits nothing
 * when info or its companyInfo is null.
 */
class CompanyInfoItem(
        private val info: CompanyModel.CompanyObject?,
        private val activity: BizCardDetailActivity
    ) {
        /**
         * Declared as an extension operator, so it can only be invoked where a LazyItemScope is
         * the receiver, that is, inside a lazy list item.
         */
        @Composable
        operator fun LazyItemScope.invoke() {
                    // Company info section, shown only when present
                    info?.companyInfo?.let {
                        // Inside let, so a missing companyInfo leaves no orphan header.
                        with(activity) { SectionHeader("Company Info") }
                        // Each InfoRow gets the raw field value, which may be null. How a null or
                        // blank value looks is left to InfoRow.
                        Column(
                            modifier = Modifier.padding(horizontal = 16.dp),
                            verticalArrangement = Arrangement.Top,
                            horizontalAlignment = Alignment.Start
                        ) {
                            // Fixed row order, all five always shown together.
                            with(activity) { InfoRow("Company Name", it.companyName) }
                            with(activity) { InfoRow("Legal Name", it.legalName) }
                            with(activity) { InfoRow("Tagline", it.tagline) }
                            with(activity) { InfoRow("Industry", it.industry) }
                            with(activity) {  InfoRow("Founded", it.founded) }
                        }
                    }
        }
    }
