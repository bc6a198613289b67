/*
 * Draws the contact card, built from personal info and social media, followed by the company
 * section, all as one lazy item. The class only holds the activity and the company object.
 * Invoking it uses the activity's ContactCard, SectionHeader and InfoRow composables. The last two
 * are called through with(activity) because they are members that need the activity as receiver.
 * The company block matches CompanyInfoItem line for line, so a change to one should be carried
 * into the other.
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
 * Renders one list item: the contact card, then the company section. info may be null; the contact
 * card is still drawn, receiving null for both arguments.
 */
class ContactAndCompanyInfoItem(
        private val activity: BizCardDetailActivity,
        private val info: CompanyModel.CompanyObject?
    ) {
        /**
         * Only usable with a LazyItemScope receiver, so it is invoked from inside a lazy list item
         * block.
         */
        @Composable
        operator fun LazyItemScope.invoke() {
            // Contact card built from the personal info and social media
            activity.ContactCard(info?.personalInfo, info?.socialMedia)

                    // Company info section, shown only when present
                    info?.companyInfo?.let {
                        // The header sits inside let so it appears only together with its rows,
                        // never on its own.
                        with(activity) { SectionHeader("Company Info") }
                        // Field values reach InfoRow unchanged, nulls included. InfoRow decides
                        // how they appear.
                        Column(
                            modifier = Modifier.padding(horizontal = 16.dp),
                            verticalArrangement = Arrangement.Top,
                            horizontalAlignment = Alignment.Start
                        ) {
                            // Rows are always emitted in this fixed order, all five together.
                            with(activity) { InfoRow("Company Name", it.companyName) }
                            with(activity) { InfoRow("Legal Name", it.legalName) }
                            with(activity) { InfoRow("Tagline", it.tagline) }
                            with(activity) { InfoRow("Industry", it.industry) }
                            with(activity) {  InfoRow("Founded", it.founded) }
                        }
                    }
        }
    }
