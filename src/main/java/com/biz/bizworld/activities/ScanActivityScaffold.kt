/*
 * Fills the screen with a Material 3 Scaffold and hands its inner padding to Scan, so the scan
 * content can lay itself out inside the scaffold's insets.
 */
package com.biz.bizworld.activities

import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.material3.Scaffold
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier

@Composable
internal fun ScanActivity.ScanScaffold() {
    Scaffold(modifier = Modifier.fillMaxSize()) { innerPadding ->
        Scan(innerPadding)
    }
}
