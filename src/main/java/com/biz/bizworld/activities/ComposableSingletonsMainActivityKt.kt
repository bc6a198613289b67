package com.biz.bizworld.activities

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color

@Suppress("ktlint:standard:function-naming")
internal object ComposableSingletonsMainActivityKt {
    
    /**
     * These are row content for buttons; they hold no state, so each one is built once and shared.
     */
    internal var lambda1: @Composable (RowScope.() -> Unit) = { Text("Retry") }
    
    internal var lambda2: @Composable (RowScope.() -> Unit) = { Text("Logout", color = Color.LightGray) }
}
