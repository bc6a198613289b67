/*
 * Follows the app's startup hops one activity at a time and prints where it lands, asserting
 * nothing. Each pass closes the previous scenario, launches the current intent, runs three seconds
 * of main-looper time and takes the next activity the screen started, stopping when it started
 * none. The Compose tree of the last screen is then read unmerged, so every text node is listed.
 */
package com.biz.bizworld

import android.content.Intent
import androidx.compose.ui.semantics.SemanticsNode
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getOrNull
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onRoot
import androidx.test.core.app.ActivityScenario
import androidx.test.core.app.ApplicationProvider
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLooper

/**
 * The README's start command (not part of the test run): starts the backend stand-in, opens the
 * manifest's launcher activity under Robolectric, follows the activities it starts and prints the
 * texts on the screen it reaches.
 */
@RunWith(RobolectricTestRunner::class)
class StartApp {
    @get:Rule val compose = createEmptyComposeRule()

    @Test
    fun start() {
        TestBackend.reset()
        val context = ApplicationProvider.getApplicationContext<android.app.Application>()
        var intent: Intent? = context.packageManager.getLaunchIntentForPackage(context.packageName)
        var scenario: ActivityScenario<*>? = null
        while (intent != null) {
            println("Opening ${intent.component?.className}")
            scenario?.close()
            scenario = ActivityScenario.launch<android.app.Activity>(intent)
            // Advances the main looper's clock by three seconds and runs every task that falls
            // due, so a start posted with a delay fires.
            ShadowLooper.idleMainLooper(3, java.util.concurrent.TimeUnit.SECONDS)
            intent = null
            // nextStartedActivity removes the next recorded start; null ends the loop.
            scenario.onActivity { intent = shadowOf(it).nextStartedActivity }
        }
        compose.waitForIdle()
        // Depth-first: a node's own Text entries come before its children's, in tree order.
        fun texts(node: SemanticsNode): List<String> =
            node.config.getOrNull(SemanticsProperties.Text).orEmpty().map { it.text } +
                node.children.flatMap { texts(it) }
        println("Screen texts:")
        texts(compose.onRoot(useUnmergedTree = true).fetchSemanticsNode()).forEach { println("  $it") }
        scenario?.close()
    }
}
