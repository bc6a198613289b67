package com.biz.bizworld.activities

import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Scaffold
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier

/**
 * Implements the composable function type, so an instance can be passed as a content lambda.
 */
internal class CreateProfileContent(private val activity: CreateProfileActivity): @Composable () -> Unit {
	
	
	@Composable
	override fun invoke() {
		Scaffold(
			modifier = Modifier.fillMaxSize(),
			content = CreateProfileScaffoldContent(activity)
		)
	}
}

/**
 * The Scaffold's content: the create-profile screen inside the scaffold's insets.
 */
internal class CreateProfileScaffoldContent(private val activity: CreateProfileActivity): @Composable (PaddingValues) -> Unit {
	@Composable
	override fun invoke(innerPadding: PaddingValues) {
		activity.ShowCreateProfileOrScanQR(Modifier.padding(innerPadding))
	}
}
