/*
 * Holds one shared lazy-list item lambda whose only content is a VerticalSpacer of 50, created
 * once and reused.
 */
package com.biz.bizworld.activities

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import com.biz.bizworld.utils.VerticalSpacer

@Suppress("ktlint:standard:function-naming")
internal object ComposableSingletonsBizCardDetailActivityKt {
    internal var bottomSpacer: @Composable (LazyItemScope.() -> Unit) =
         {
            // Calling VerticalSpacer with the value 50
            VerticalSpacer(50)
        }
}
