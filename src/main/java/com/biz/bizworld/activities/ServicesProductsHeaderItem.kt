/*
 * Supplies the lazy-list item that draws the Services & Products header through the activity's
 * SectionHeader.
 */
package com.biz.bizworld.activities

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable

/**
 * Emits only the section header. Entries are drawn as separate items, one per index.
 */
class ServicesProductsHeaderItem(
        private val activity: BizCardDetailActivity
    ) {
        /**
         * with(activity) puts the activity in scope so that its member SectionHeader can be
         * called.
         */
        @Composable
        operator fun LazyItemScope.invoke() {
            // Header of the services & products section
            with(activity) { SectionHeader("Services & Products") }
        }
    }
