/*
 * Labels a section's add button as the word Add followed by the given title.
 */
package com.biz.bizworld.activities

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color

@Composable
internal fun RowScope.ManagedListTitleContent(title: String) {
    Text("Add $title", color = Color.Black)
}
