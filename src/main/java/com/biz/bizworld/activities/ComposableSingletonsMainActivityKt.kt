/*
 * Holds two shared button-content lambdas for the main screen: a plain Retry label and a
 * light-gray Logout label.
 */
package com.biz.bizworld.activities

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color

@Suppress("ktlint:standard:function-naming")
internal object ComposableSingletonsMainActivityKt {
    
    internal var retryButtonContent: @Composable (RowScope.() -> Unit) = { Text("Retry") }
    
    internal var logoutButtonContent: @Composable (RowScope.() -> Unit) = { Text("Logout", color = Color.LightGray) }
}
