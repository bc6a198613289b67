package com.biz.bizworld.activities

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable

/**
 * Item content that takes no index and always shows the fixed "Contact" header.
 */
class ContactSectionHeader(
    private val activity: BizCardDetailActivity
    )  : @Composable LazyItemScope.() -> Unit {
    @Composable
    override fun invoke(itemScope: LazyItemScope) {
        activity.SectionHeader("Contact")
    }

}
