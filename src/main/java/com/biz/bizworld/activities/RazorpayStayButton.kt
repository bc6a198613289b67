/*
 * Supplies the "No, Stay" text for use inside a RowScope, such as a button's content.
 */
package com.biz.bizworld.activities

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable

@Suppress("ktlint:standard:function-naming")
@Composable
internal fun RowScope.RazorpayStayButton() {
    Text(text = "No, Stay")
}
