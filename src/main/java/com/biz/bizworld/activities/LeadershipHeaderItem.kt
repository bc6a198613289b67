/*
 * Adds the "Leadership" section header to the detail list.
 */
package com.biz.bizworld.activities

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable

@Composable
fun LazyItemScope.LeadershipHeaderItem(
    activity: BizCardDetailActivity
) {
    activity.SectionHeader("Leadership")
}
