package com.biz.bizworld.activities

import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Scaffold
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier

/**
 * The create-profile screen inside a Scaffold; invoked like a composable lambda. (A class can't
 * implement a composable function type: the Compose compiler changes the type's arity, and the
 * class's invoke would not match it at run time.)
 */
internal class CreateProfileContent(private val activity: CreateProfileActivity) {
	
	
	@Composable
	operator fun invoke() {
		Scaffold(
			modifier = Modifier.fillMaxSize(),
			content = { innerPadding -> activity.ShowCreateProfileOrScanQR(Modifier.padding(innerPadding)) }
		)
	}
}
