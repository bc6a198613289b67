/*
 * Drives the dashboard screen under Robolectric against the stub backend. The tests check that
 * linked users and scanned cards appear under separate tabs and that a row opens the right card
 * screen. They also check that typing in search narrows the list, and that an offline launch shows
 * either a retry prompt or the lists cached by an earlier launch. seed runs before every test: it
 * resets the stub, points the Retrofit client at the shared preferences and marks the network
 * online. It then signs up three accounts, links two of them to the first, stores one card image
 * for it, and saves that account's token. Loading runs off the main thread, so tests poll the
 * Compose tree with waitForText before acting.
 */
package com.biz.bizworld

import android.content.Context
import android.content.Intent
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import androidx.compose.ui.test.hasSetTextAction
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performTextInput
import androidx.test.core.app.ActivityScenario
import androidx.test.core.app.ApplicationProvider
import com.biz.bizworld.activities.BizCardDetailActivity
import com.biz.bizworld.activities.DashboardActivity
import com.biz.bizworld.utils.PreferenceManager
import com.biz.bizworld.utils.RetrofitInstance
import com.google.gson.JsonObject
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.RequestBody.Companion.toRequestBody
import org.junit.Assert.assertEquals
import org.junit.After
import org.junit.Before
import org.junit.BeforeClass
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowNetworkCapabilities

// A phone-sized screen: on Robolectric's default small one the floating "Scan" button covers the first row.
@Config(qualifiers = "w411dp-h891dp")
@RunWith(RobolectricTestRunner::class)
class DashboardTest {
    /**
     * The empty rule attaches to whatever activity ActivityScenario starts, so each test picks the
     * activity and its intent itself.
     */
    @get:Rule val compose = createEmptyComposeRule()

    companion object {
        // Reading the stub once per class starts it before any test runs; seed's reset then clears
        // its data between tests.
        @BeforeClass @JvmStatic fun startStub() { TestBackend.stub }

        // A PNG of one pixel, as a scanned card's picture.
        const val PNG = "iVBORw0KGgoAAAANSUhEUgAAAAEAAAABCAYAAAAfFcSJAAAADUlEQVR42mNk+M9QDwADhgGAWjR9awAAAABJRU5ErkJggg=="
    }

    private val app: Context get() = ApplicationProvider.getApplicationContext()
    /**
     * The personal_id the stub gave the one seeded card; the card row's click is expected to pass
     * exactly this value on.
     */
    private lateinit var cardId: String

    @Before fun seed() {
        TestBackend.reset()
        val prefs = PreferenceManager.getInstance(app)
        RetrofitInstance.initialize(app, prefs)
        setOnline(true)
        // Only the first sign-up's token is kept: that account does the linking and owns the card,
        // and the dashboard loads as it.
        val token = TestBackend.signUp("me@biz.example", "Me", "secret1")
        TestBackend.signUp("alice@biz.example", "Alice Smith", "secret1")
        TestBackend.signUp("bob@biz.example", "Bob Jones", "secret1")
        for (who in listOf("alice", "bob")) {
            // Each link is made through the stub's HTTP endpoint using the other user's qr_id,
            // read back from the stub's stored record.
            api("api/auth/add-bizlink", token, JsonObject().apply {
                addProperty("qr_id", TestBackend.stub.user("$who@biz.example")!!.get("qr_id").asString)
            })
        }
        api("api/auth/create-bizcards", token, JsonObject().apply { addProperty("base64Image", PNG) })
        // single() throws unless the stub holds exactly one card for this user, so a second seeded
        // card would break seeding here.
        cardId = TestBackend.stub.bizCards(TestBackend.stub.user("me@biz.example")!!.get("id").asString)
            .single().get("personal_id").asString
        // Stored last, after all data exists, so an activity launched by a test reads this
        // account's token from preferences.
        prefs.setString("auth_token", token)
    }

    /**
     * Posts JSON with a bearer token straight to the stub, bypassing the app's Retrofit client;
     * the response is closed without being read.
     */
    private fun api(path: String, token: String, body: JsonObject) {
        val request = Request.Builder().url(TestBackend.stub.baseUrl + path).header("Authorization", "Bearer $token")
            .post(body.toString().toRequestBody("application/json".toMediaType())).build()
        OkHttpClient().newCall(request).execute().close()
    }

    // Robolectric's default network has no capabilities; NetworkUtils wants a connected Wi-Fi one.
    private fun setOnline(online: Boolean) {
        val cm = app.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        shadowOf(cm).setDefaultNetworkActive(online)
        // Only going online adds a network with Internet capability and Wi-Fi transport; going
        // offline just marks the default network inactive.
        if (online) shadowOf(cm).setNetworkCapabilities(cm.activeNetwork, ShadowNetworkCapabilities.newInstance().also {
            shadowOf(it).addCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET)
            shadowOf(it).addTransportType(NetworkCapabilities.TRANSPORT_WIFI)
        })
    }

    /**
     * Every launched scenario is recorded here so close can shut it after the test.
     */
    private val scenarios = mutableListOf<ActivityScenario<DashboardActivity>>()

    private fun launch() = ActivityScenario.launch<DashboardActivity>(Intent(app, DashboardActivity::class.java))
        .also { scenarios += it }

    @After fun close() = scenarios.forEach { it.close() }

    /**
     * Polls for up to 10 seconds; fetchSemanticsNodes on all matches returns an empty list instead
     * of throwing when the text is absent.
     */
    private fun waitForText(text: String) = compose.waitUntil(10_000) {
        compose.onAllNodesWithText(text).fetchSemanticsNodes().isNotEmpty()
    }

    @Test
    fun listsTabsAndARowOpensItsCard() {
        val scenario = launch()
        waitForText("Alice Smith")
        compose.onNodeWithText("Bob Jones").performClick()
        // A link row's click starts a screen with "bizlink" in its "from" extra, marking where it
        // came from.
        scenario.onActivity { assertEquals("bizlink", shadowOf(it).nextStartedActivity.getStringExtra("from")) }

        // On the Biz Card tab the linked users disappear, and the seeded card's row reads
        // "Unknown".
        compose.onNodeWithText("Biz Card").performClick()
        compose.onNodeWithText("Alice Smith").assertDoesNotExist()
        compose.onNodeWithText("Unknown").performClick()
        scenario.onActivity {
            val next = shadowOf(it).nextStartedActivity
            assertEquals(BizCardDetailActivity::class.java.name, next.component?.className)
            assertEquals(cardId, next.getStringExtra("personalId"))
            // Unlike a link row, a card row sets no "from" extra.
            assertEquals(null, next.getStringExtra("from"))
        }
    }

    @Test
    fun searchNarrowsTheList() {
        launch()
        waitForText("Bob Jones")
        compose.onNode(hasSetTextAction()).performTextInput("alice")
        compose.waitForIdle()
        compose.onNodeWithText("Alice Smith").assertExists()
        compose.onNodeWithText("Bob Jones").assertDoesNotExist()
        // performTextInput appends, so the query becomes "alicezzz", which matches nothing and
        // shows the empty-list text.
        compose.onNode(hasSetTextAction()).performTextInput("zzz")
        compose.onNodeWithText("No Biz Links Found").assertExists()
    }

    @Test
    fun offlineWithoutCacheShowsRetry() {
        // Going offline before the first launch means no lists have been cached, so the retry
        // prompt appears instead.
        setOnline(false)
        launch()
        waitForText("No Internet Connection")
        // The network must be back before Retry is clicked, or the reload would fail again.
        setOnline(true)
        compose.onNodeWithText("Retry").performClick()
        waitForText("Alice Smith")
    }

    @Test
    fun offlineWithCacheShowsTheCachedLists() {
        // The first launch loads online and is closed by use, leaving its lists cached for the
        // offline launch below.
        launch().use { waitForText("Alice Smith") }
        setOnline(false)
        launch()
        waitForText("Bob Jones")
        compose.onNodeWithText("No Internet Connection").assertDoesNotExist()
    }
}
