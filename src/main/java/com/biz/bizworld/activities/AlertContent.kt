/*
 * Draws the account management alert as a white, rounded card centred in the caller's Box, with
 * the screen's title string and an OK button. Nothing here reads isAlertDialogVisible, so hiding
 * the card depends on the caller drawing AlertContent only while that flag is true.
 */
package com.biz.bizworld.activities

import androidx.compose.foundation.layout.BoxScope
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import com.biz.bizworld.R

/**
 * Body of the account screen's alert dialog, centred in the screen's Box. OK closes it by clearing
 * isAlertDialogVisible, the same as a back press or an outside tap.
 */
@Composable
internal fun AlertContent(boxScope: BoxScope, activity: AccountManagementActivity) {
    // align exists only on BoxScope. Without this receiver, the Surface could not be centred.
    with(boxScope) {
        Surface(modifier = Modifier.align(Alignment.Center), shape = RoundedCornerShape(24.dp), color = Color.White) {
            // Alignment.End pushes the OK button to the card's right edge, under the title.
            Column(Modifier.padding(24.dp), horizontalAlignment = Alignment.End) {
                Text(stringResource(R.string.title_activity_account_management), color = Color.Black)
                TextButton(onClick = { activity.isAlertDialogVisible.value = false }) { Text("OK") }
            }
        }
    }
}
