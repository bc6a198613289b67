/*
 * Renders the given activity's Scan content inside a full-screen Scaffold.
 */
package com.biz.bizworld

import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.material3.Scaffold
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier

@Composable
fun ScanCardCreateProfileScreen(activity: ScanCardCreateProfileActivity) {
    // Scan receives innerPadding so its content can respect Scaffold insets.
    Scaffold(modifier = Modifier.fillMaxSize()) { innerPadding ->
        activity.Scan(innerPadding)
    }
}
