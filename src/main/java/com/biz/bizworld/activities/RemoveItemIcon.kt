/*
 * Shows the platform's stock delete drawable as a red-tinted icon.
 */
package com.biz.bizworld.activities

import androidx.compose.material3.Icon
import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.painterResource

// Red delete icon used for remove buttons
@Composable
internal fun RemoveItemIcon() {
    // The unnamed second argument is the content description that accessibility services read
    // aloud.
    Icon(painter = painterResource(android.R.drawable.ic_menu_delete), "Remove", tint = Color.Red)
}
