package com.biz.bizworld.activities

import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.ColorFilter
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.dp
import com.biz.bizworld.R

// Content of the retry button
@Suppress("ktlint:standard:function-naming")
internal object ComposableSingletonsDashboardActivityKt {
    
    /**
     * A null contentDescription lets accessibility services skip the icon, leaving the "Try Again"
     * text as the label. The tint draws the icon white whatever the drawable's own colors.
     */
    internal var lambda1: @Composable (RowScope.() -> Unit) = {
        Image(
            painter = painterResource(R.drawable.refresh_icon),
            contentDescription = null,
            modifier = Modifier.size(18.dp),
            colorFilter = ColorFilter.tint(Color.White),
        )
        Spacer(Modifier.width(8.dp))
        Text("Try Again")
    }
}
