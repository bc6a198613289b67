package com.biz.bizworld.activities

import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color

/**
 * This is a vertical gradient: the colors run from top to bottom in list order.
 */
val DarkGradient = Brush.verticalGradient(
    colors = listOf(
        Color(0xFF0F2027),
        Color(0xFF203A43),
        Color(0xFF2C5364)
    )
)
