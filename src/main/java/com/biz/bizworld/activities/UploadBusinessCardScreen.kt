/*
 * Shows the activity's UploadBusinessCard content inside a full-screen Scaffold and passes it the
 * Scaffold's inner padding.
 */
package com.biz.bizworld.activities

import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.material3.Scaffold
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier

@Composable
internal fun UploadBusinessCardScreen(activity: UploadBusinessCardActivity) {
    Scaffold(modifier = Modifier.fillMaxSize()) { innerPadding ->
        activity.UploadBusinessCard(innerPadding)
    }
}
