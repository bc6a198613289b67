/*
 * Checks the launch path. After two seconds of main-looper time, the manifest's launcher activity
 * must have started MainActivity and be finishing. MainActivity, opened from that very intent,
 * must then show the welcome text and both sign-in choices; both screens go through
 * TestBackend.launch, so the next reset() closes them.
 */
package com.biz.bizworld

import android.app.Activity
import android.app.Application
import androidx.compose.ui.test.assertIsDisplayed
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onNodeWithText
import androidx.test.core.app.ApplicationProvider
import com.biz.bizworld.activities.MainActivity
import java.util.concurrent.TimeUnit
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLooper

@RunWith(RobolectricTestRunner::class)
class StartTest {
    @get:Rule val compose = createEmptyComposeRule()

    @Test
    fun launcherOpensTheLoginScreen() {
        TestBackend.reset()
        val app = ApplicationProvider.getApplicationContext<Application>()
        val launcher = app.packageManager.getLaunchIntentForPackage(app.packageName)!!
        val splash = TestBackend.launch<Activity>(launcher)
        // Runs every main-looper task that falls due within the next two seconds of looper time.
        ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS)
        val next = shadowOf(splash).nextStartedActivity
        assertEquals(MainActivity::class.java.name, next.component?.className)
        assertEquals(true, splash.isFinishing)

        TestBackend.launch<MainActivity>(next)
        listOf("Welcome to BizWorld", "Continue with Email", "Continue with Google").forEach {
            compose.onNodeWithText(it).assertIsDisplayed()
        }
    }
}
