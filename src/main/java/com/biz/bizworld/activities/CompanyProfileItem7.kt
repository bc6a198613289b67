package com.biz.bizworld.activities

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable

/**
 * Emits only the "Headquarters" title; no address rows are drawn here.
 */
@Composable
fun LazyItemScope.CompanyProfileItem7(
    activity: BizCardDetailActivity
) {
    // Header of the headquarters section
    with(activity) { SectionHeader("Headquarters") }
}
