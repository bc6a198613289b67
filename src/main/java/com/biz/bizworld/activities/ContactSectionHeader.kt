/*
 * Emits the Contact heading in a lazy list through the activity's SectionHeader.
 */
package com.biz.bizworld.activities

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable

@Composable
fun LazyItemScope.ContactSectionHeader(
    activity: BizCardDetailActivity
) {
    activity.SectionHeader("Contact")
}
