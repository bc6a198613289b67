/*
 * Lazy list item for the headquarters title. It draws through the detail activity's SectionHeader,
 * which is reached with with(activity) because it is a BizCardDetailActivity member.
 */
package com.biz.bizworld.activities

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable

/**
 * Emits only the "Headquarters" title; no address rows are drawn here.
 */
class HeadquartersHeaderItem(
        private val activity: BizCardDetailActivity
    ) {
        @Composable
        operator fun LazyItemScope.invoke() {
            // Header of the headquarters section
            with(activity) { SectionHeader("Headquarters") }
        }
    }
