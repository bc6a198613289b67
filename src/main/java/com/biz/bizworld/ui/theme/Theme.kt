/*
 * Wraps content in MaterialTheme with a light colour scheme whose primary and secondary come from
 * the two constants below. Every other colour, the typography and the shapes keep the Material 3
 * defaults.
 */
package com.biz.bizworld.ui.theme

import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.lightColorScheme
import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color

// R.color.biz_primary and R.color.biz_secondary
private val BizPrimary = Color(0xFF5B2C83)
private val BizSecondary = Color(0xFF2C5364)

@Composable
fun BizWorldTheme(content: @Composable () -> Unit) {
    MaterialTheme(
        colorScheme = lightColorScheme(primary = BizPrimary, secondary = BizSecondary),
        content = content
    )
}
