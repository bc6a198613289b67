/*
 * Robolectric tests drive the sign-in flows end to end through real activities and Compose screens
 * against TestBackend, reached over HTTP through RetrofitInstance. They then check stored
 * preferences, toasts and the activity each screen starts next. Before each test, the backend is
 * reset, RetrofitInstance is rebuilt, and a snapshot write observer is registered so that Compose
 * state written from request callbacks gets applied. Because requests finish off the main thread,
 * waitFor pumps the main looper and the Compose clock until a condition holds. Routing is checked
 * by reading started intents through shadowOf and launching the next screen from those intents.
 */
package com.biz.bizworld

import android.app.Activity
import android.app.Application
import android.content.Intent
import android.net.ConnectivityManager
import android.os.Handler
import android.os.Looper
import android.util.Base64
import androidx.compose.runtime.snapshots.ObserverHandle
import androidx.compose.runtime.snapshots.Snapshot
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performTextInput
import androidx.compose.ui.test.performTextReplacement
import androidx.test.core.app.ActivityScenario
import androidx.test.core.app.ApplicationProvider
import com.biz.bizworld.activities.CreateProfileActivity
import com.biz.bizworld.activities.DashboardActivity
import com.biz.bizworld.activities.MainActivity
import com.biz.bizworld.activities.RegistrationFromEmailActivity
import com.biz.bizworld.utils.PreferenceManager
import com.biz.bizworld.utils.RetrofitInstance
import com.google.android.gms.auth.api.signin.GoogleSignInAccount
import com.google.android.gms.common.api.Scope
import com.sun.net.httpserver.HttpServer
import java.net.InetAddress
import java.net.InetSocketAddress
import java.time.Duration
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.After
import org.junit.Before
import org.junit.BeforeClass
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowToast

@RunWith(RobolectricTestRunner::class)
class AuthTest {
    /**
     * The rule is empty because ActivityScenario starts the activities. The rule only finds and
     * drives whatever Compose content they set.
     */
    @get:Rule val compose = createEmptyComposeRule()

    private val app get() = ApplicationProvider.getApplicationContext<Application>()
    private val prefs get() = PreferenceManager.getInstance(app)

    companion object {
        // Reading TestBackend.stub once makes it exist before any test in the class runs.
        @BeforeClass @JvmStatic fun startStub() { TestBackend.stub }
    }

    @Before
    fun setUp() {
        // The backend is reset first, so each test starts with no accounts from earlier tests. The
        // client is then rebuilt, which undoes any client a test pointed at another base URL.
        TestBackend.reset()
        RetrofitInstance.initialize(app, prefs)
    }

    // Compose applies state written outside composition through a static dispatcher bound to the first test's
    // main looper; in later tests of the JVM it no longer runs and Compose never gets idle. Apply such writes here.
    private var snapshotWrites: ObserverHandle? = null

    @Before
    fun applySnapshotWrites() {
        val main = Handler(Looper.getMainLooper())
        // Each global write posts an apply to the current main looper, and the idleFor calls in
        // waitFor run those posts.
        snapshotWrites = Snapshot.registerGlobalWriteObserver { main.post { Snapshot.sendApplyNotifications() } }
    }

    @After
    fun stopApplyingSnapshotWrites() {
        // Each test registers a fresh observer in applySnapshotWrites, so the old one is disposed
        // here to keep observers from piling up across tests.
        snapshotWrites?.dispose()
    }

    // Runs the main looper and Compose's frames until the condition holds; requests run on other threads.
    private fun waitFor(what: String, condition: () -> Boolean) {
        // The 15-second limit is wall-clock time, not the Robolectric or Compose clock.
        val end = System.currentTimeMillis() + 15_000
        while (!condition()) {
            // The latest toast goes into the failure text, so a timeout caused by an error toast
            // shows which toast it was.
            check(System.currentTimeMillis() < end) { "Timed out waiting for $what (last toast: ${ShadowToast.getTextOfLatestToast()})" }
            // Each pass runs posted main-looper work for 50 ms of shadow time, advances Compose
            // frames by the same amount, and sleeps briefly so IO threads can make progress.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50))
            compose.mainClock.advanceTimeBy(50)
            Thread.sleep(10)
        }
    }

    private fun <A : Activity> launch(intent: Intent): A {
        lateinit var activity: A
        // onActivity runs the block on the main thread before returning, so the lateinit is
        // assigned by the time it is read.
        ActivityScenario.launch<A>(intent).onActivity { activity = it }
        // Waiting for idle ensures the first composition exists before the caller looks up nodes.
        compose.waitForIdle()
        return activity
    }

    /**
     * Fetching all matching nodes returns false when none exist, whereas an onNodeWithText lookup
     * would fail the test.
     */
    private fun shows(text: String) = compose.onAllNodesWithText(text).fetchSemanticsNodes().isNotEmpty()
    /**
     * Replacement overwrites the field, so typing "secret1" after "abc" leaves "secret1" rather
     * than "abcsecret1".
     */
    private fun type(label: String, text: String) = compose.onNodeWithText(label).performTextReplacement(text)
    private fun click(text: String) = compose.onNodeWithText(text).performClick()
    private fun waitForToast(text: String) = waitFor("toast \"$text\"") { ShadowToast.getTextOfLatestToast() == text }
    /**
     * nextStartedActivity removes the intent from the shadow's queue, so a second call returns the
     * one after it, or null.
     */
    private fun nextActivity(activity: Activity) = shadowOf(activity).nextStartedActivity?.component?.className

    private fun openEmailScreen(email: String): RegistrationFromEmailActivity {
        val screen = launch<RegistrationFromEmailActivity>(Intent(app, RegistrationFromEmailActivity::class.java))
        type("Email", email)
        click("Continue")
        return screen
    }

    /**
     * The tests rely on this making the app's connectivity check fail, so requests surface "No
     * Internet Connection".
     */
    private fun goOffline() =
        shadowOf(app.getSystemService(ConnectivityManager::class.java)).setDefaultNetworkActive(false)

    @Test
    fun emailLoginStoresTheTokenAndRoutesOn() {
        TestBackend.signUp("ravi@example.com", "Ravi", "secret1")
        val main = launch<MainActivity>(Intent(app, MainActivity::class.java))
        click("Continue with Email")
        // MainActivity's started intent is launched as is, so the test follows the app's own
        // routing.
        val screen = launch<RegistrationFromEmailActivity>(shadowOf(main).nextStartedActivity)
        type("Email", "ravi@example.com")
        click("Continue")
        // The email step answers asynchronously, so the password card is waited for rather than
        // asserted.
        waitFor("the password card") { shows("Password") }
        compose.onNodeWithText("Password").performTextInput("secret1")
        click("Login")
        // Sign-in success is observed as the registration screen finishing.
        waitFor("sign-in") { screen.isFinishing }
        assertEquals(TestBackend.stub.tokenFor("ravi@example.com"), prefs.getString("auth_token"))
        assertEquals("Ravi", prefs.getString("Username"))
        // The registration screen hands over to a fresh login screen, which routes a user without a profile on.
        val routing = launch<MainActivity>(shadowOf(screen).nextStartedActivity)
        assertEquals(CreateProfileActivity::class.java.name, nextActivity(routing))
    }

    @Test
    fun signUpChecksThePasswordsThenRegistersAndSignsIn() {
        val screen = openEmailScreen("neha@example.com")
        waitFor("the sign-up card") { shows("Full Name") }
        type("Full Name", "Neha")
        click("Continue")
        type("Password", "abc")
        type("Confirm Password", "abc")
        click("Sign Up")
        // The toasts are read right after the click with no waiting, so both checks run
        // synchronously before any request. "abc" fails the length rule even though both entries
        // match; then "secret1" and "secret2" pass the length rule but fail the match.
        assertEquals("Password must be atleast 6 characters", ShadowToast.getTextOfLatestToast())
        type("Password", "secret1")
        type("Confirm Password", "secret2")
        click("Sign Up")
        assertEquals("Passwords do not match", ShadowToast.getTextOfLatestToast())
        type("Confirm Password", "secret1")
        click("Sign Up")
        waitFor("sign-in") { screen.isFinishing }
        // The backend stored the name typed on the sign-up card, proving the registration request
        // carried it.
        assertEquals("Neha", TestBackend.stub.user("neha@example.com")!!.get("name").asString)
        assertEquals(TestBackend.stub.tokenFor("neha@example.com"), prefs.getString("auth_token"))
    }

    @Test
    fun googleSignInResultReachesTheBackend() {
        val main = launch<MainActivity>(Intent(app, MainActivity::class.java))
        // Both attempts go through the same click, intent capture and RESULT_OK delivery; only
        // idToken differs between them.
        fun answerSignIn(idToken: String?) {
            click("Continue with Google")
            // The peek does not consume the intent; the next line takes it.
            waitFor("the Google sign-in screen") { shadowOf(main).peekNextStartedActivityForResult() != null }
            val signIn = shadowOf(main).nextStartedActivityForResult.intent
            // A non-null resolveActivity shows that the manifest declares the sign-in activity.
            assertNotNull(app.packageManager.resolveActivity(signIn, 0)) // the sign-in screen is declared
            val account = GoogleSignInAccount.zaa(
                "g-1", idToken, "gita@example.com", "Gita", null, null, null, 0L, "g-1", emptySet<Scope>()
            )
            shadowOf(main).receiveResult(signIn, Activity.RESULT_OK, Intent().putExtra("googleSignInAccount", account))
        }
        answerSignIn(null)
        // With a null token, the app toasts this failure instead of contacting the backend.
        waitForToast("Google Sign-In failed: No ID Token found.")

        // A JWT has three dot-separated segments with the claims base64url-encoded, unpadded, in
        // the middle. Only that middle segment carries data here.
        val payload = Base64.encodeToString(
            """{"email":"gita@example.com","name":"Gita","sub":"g-1"}""".toByteArray(),
            Base64.URL_SAFE or Base64.NO_WRAP or Base64.NO_PADDING
        )
        answerSignIn("header.$payload.signature")
        // Preferences return an empty string for a missing key, so a non-empty token means the
        // backend sign-in has completed.
        waitFor("sign-in") { prefs.getString("auth_token").isNotEmpty() }
        assertEquals(TestBackend.stub.tokenFor("gita@example.com"), prefs.getString("auth_token"))
        // Routing happens after the token is stored, so the test waits for the main screen to
        // finish before reading its next activity.
        waitFor("routing") { main.isFinishing }
        assertEquals(CreateProfileActivity::class.java.name, nextActivity(main))
    }

    @Test
    fun wrongPasswordShowsTheServersMessage() {
        TestBackend.signUp("ravi@example.com", "Ravi", "secret1")
        openEmailScreen("ravi@example.com")
        waitFor("the password card") { shows("Password") }
        type("Password", "wrong-one")
        click("Login")
        waitForToast("Incorrect password")
        // The empty string shows that no token was stored after the rejected login.
        assertEquals("", prefs.getString("auth_token"))
    }

    @Test
    fun serverErrorIsReported() {
        // Port 0 picks a free loopback port, and the second 0 keeps the default backlog.
        val failing = HttpServer.create(InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0)
        // Every path answers 500, and a length of -1 means the response has no body. This is the
        // case that callApi maps to "Server error. Please try again later." regardless of body.
        failing.createContext("/") { it.sendResponseHeaders(500, -1); it.close() }
        failing.start()
        try {
            // The client is rebuilt right after the property is set, so the email lookup goes to
            // the failing server.
            System.setProperty("bizworld.baseUrl", "http://127.0.0.1:${failing.address.port}/")
            RetrofitInstance.initialize(app, prefs)
            openEmailScreen("ravi@example.com")
            waitForToast("Error: Server error. Please try again later.")
        } finally {
            // Stopping the server and restoring the property happen in finally, so even a timeout
            // leaves the next test's setUp rebuilding against the normal backend.
            failing.stop(0)
            System.setProperty("bizworld.baseUrl", TestBackend.stub.baseUrl)
        }
    }

    @Test
    fun noConnectionIsReported() {
        // Going offline before the screen opens means the email request is refused up front.
        goOffline()
        openEmailScreen("ravi@example.com")
        waitForToast("No Internet Connection")
    }

    @Test
    fun storedTokenRoutesOnAndAFailedSyncOffersLogout() {
        // With a token and both ids stored, MainActivity routes straight to the dashboard.
        prefs.setString("auth_token", "token")
        prefs.setString("PersonalId", "7")
        prefs.setString("CompanyId", "3")
        assertEquals(DashboardActivity::class.java.name, nextActivity(launch<MainActivity>(Intent(app, MainActivity::class.java))))

        // Clearing CompanyId while offline makes MainActivity attempt a sync, which fails with the
        // connectivity text under the "Sync failed: " prefix.
        prefs.setString("CompanyId", "")
        goOffline()
        val main = launch<MainActivity>(Intent(app, MainActivity::class.java))
        waitForToast("Sync failed: No Internet Connection")
        waitFor("the logout button") { shows("Logout") }
        click("Logout")
        assertEquals("", prefs.getString("auth_token"))
        val login = shadowOf(main).nextStartedActivity
        assertEquals(MainActivity::class.java.name, login.component?.className)
        // Masking with FLAG_ACTIVITY_CLEAR_TASK checks that this bit is set, whatever other flags
        // the intent carries.
        assertTrue(login.flags and Intent.FLAG_ACTIVITY_CLEAR_TASK != 0)
    }

    @Test
    @Config(qualifiers = "w411dp-h891dp") // a phone tall enough for the button at the bottom
    fun logoutFromCreateProfileClearsEverythingAndShowsLogin() {
        // signUp returns a working token, so the profile screen's requests are authorized.
        prefs.setString("auth_token", TestBackend.signUp("ravi@example.com", "Ravi", "secret1"))
        prefs.setString("Username", "Ravi")
        val screen = launch<CreateProfileActivity>(Intent(app, CreateProfileActivity::class.java))
        click("Logout")
        assertEquals("", prefs.getString("auth_token"))
        assertEquals("", prefs.getString("Username"))
        val login = shadowOf(screen).nextStartedActivity
        assertEquals(MainActivity::class.java.name, login.component?.className)
        launch<MainActivity>(login)
        // Launching the intent and finding the welcome text shows that logout lands on a usable
        // login screen.
        assertTrue(shows("Welcome to BizWorld"))
    }
}
