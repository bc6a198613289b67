/*
 * Runs the launcher splash: draws a logo centred over a top-to-bottom gradient, then waits a fixed
 * delay, starts MainActivity and finishes itself. The wait runs in lifecycleScope, so it is
 * cancelled if the activity is destroyed first.
 */
package com.biz.bizworld.activities

import android.content.Intent
import android.os.Bundle
import androidx.activity.ComponentActivity
import androidx.activity.compose.setContent
import androidx.activity.enableEdgeToEdge
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.size
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.dp
import androidx.lifecycle.lifecycleScope
import com.biz.bizworld.R
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

/**
 * Public and top-level, so other code can reuse it; verticalGradient spreads the three colors
 * evenly from top to bottom.
 */
val DarkGradient = Brush.verticalGradient(
    colors = listOf(
        Color(0xFF0F2027),
        Color(0xFF203A43),
        Color(0xFF2C5364)
    )
)

/**
 * The launcher screen: shows the splash, then hands over to MainActivity, which shows the login
 * screen or, with a stored token, routes on.
 */
class SplashActivity : ComponentActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Draws behind the system bars, so the gradient covers the whole display.
        enableEdgeToEdge()
        setContent {
            Box(
                modifier = Modifier
                    .fillMaxSize()
                    .background(DarkGradient),
                contentAlignment = Alignment.Center
            ) {
                // Kept at 220 dp with Fit scaling, so the logo keeps its aspect ratio inside that
                // square.
                Image(
                    painter = painterResource(id = R.drawable.splash),
                    contentDescription = "BizWorld",
                    modifier = Modifier.size(220.dp),
                    contentScale = ContentScale.Fit
                )
            }
        }

        // If the activity is recreated during the wait, as on rotation, this coroutine is
        // cancelled and the new instance starts its own full wait.
        lifecycleScope.launch {
            delay(SPLASH_DELAY_MS)
            startActivity(Intent(this@SplashActivity, MainActivity::class.java))
            // Back from the login screen leaves the app instead of returning here.
            finish()
        }
    }

    companion object {
        private const val SPLASH_DELAY_MS = 1000L
    }
}
