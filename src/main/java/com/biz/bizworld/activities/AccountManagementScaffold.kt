package com.biz.bizworld.activities

import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.material3.Scaffold
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier

// Full-screen scaffold that hosts the account management screen body.
internal class AccountManagementScaffold(private val activity: AccountManagementActivity) {
    /**
     * Operator invoke lets an instance be called like a composable function.
     */
    @Composable
    operator fun invoke() {
        // The content lambda receives the Scaffold's inner padding and passes it to the screen body.
        Scaffold(
            modifier  = Modifier.fillMaxSize(),
            content   = { innerPadding -> activity.AccountManagement(innerPadding) }
        )
    }
}
