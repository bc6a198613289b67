/*
 * Exercises the options screen and the payment flow against the stub backend. It covers the QR
 * code view and its share intent, buying credits through the Razorpay activity, and the
 * transaction history. It also covers a bad signature, cancelling and errors, and the edit, manage
 * and logout entries. seed resets the stub, signs up one account, and stores its token and name in
 * preferences. api and createOrder call the stub directly, and paymentData builds the success
 * payload Checkout would hand over. Helpers poll with waitUntil until text shows, an activity
 * starts another, or one is finishing.
 */
package com.biz.bizworld

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import android.net.Uri
import android.os.Looper
import androidx.compose.ui.test.hasAnySibling
import androidx.compose.ui.test.hasClickAction
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onNodeWithContentDescription
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performScrollTo
import androidx.test.core.app.ActivityScenario
import androidx.test.core.app.ApplicationProvider
import com.biz.bizworld.activities.AccountManagementActivity
import com.biz.bizworld.activities.DashboardOptionsActivity
import com.biz.bizworld.activities.EditProfileActivity
import com.biz.bizworld.activities.MainActivity
import com.biz.bizworld.activities.RazorpayActivity
import com.biz.bizworld.activities.TransactionHistoryActivity
import com.biz.bizworld.data.model.ProfileModel
import com.biz.bizworld.stub.BackendStub
import com.biz.bizworld.utils.PreferenceManager
import com.biz.bizworld.utils.RetrofitInstance
import com.google.gson.JsonObject
import com.google.gson.JsonParser
import com.razorpay.PaymentData
import java.io.File
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.RequestBody.Companion.toRequestBody
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.BeforeClass
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowToast

// A phone-sized screen: the credit view's Pay button sits below the plan grid.
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w411dp-h891dp")
class OptionsTest {
    /**
     * The empty rule follows whichever activity a scenario launches, so each test starts its own
     * screen.
     */
    @get:Rule val compose = createEmptyComposeRule()

    companion object {
        // Reading the stub once starts it for the whole class; seed's reset clears its data before
        // each test.
        @BeforeClass @JvmStatic fun startStub() { TestBackend.stub }
    }

    private val app: Context get() = ApplicationProvider.getApplicationContext()
    /**
     * A getter, so every use reads TestBackend's current stub.
     */
    private val stub get() = TestBackend.stub
    private lateinit var token: String
    /**
     * The stub's id for the signed-up account, used to read its coin balance after payments.
     */
    private lateinit var userId: String

    @Before fun seed() {
        TestBackend.reset()
        val prefs = PreferenceManager.getInstance(app)
        RetrofitInstance.initialize(app, prefs)
        token = TestBackend.signUp("asha@biz.example", "Asha Rao", "secret1")
        userId = stub.user("asha@biz.example")!!.get("id").asString
        prefs.setString("auth_token", token)
        // The name is stored next to the token; a test later expects it on the options screen and
        // in the shared file's name.
        prefs.setString("Username", "Asha Rao")
    }

    /**
     * Posts JSON with the account's bearer token straight to the stub and parses the reply as a
     * JSON object; a reply with no body fails at body!!.
     */
    private fun api(path: String, body: JsonObject): JsonObject {
        val request = Request.Builder().url(stub.baseUrl + path).header("Authorization", "Bearer $token")
            .post(body.toString().toRequestBody("application/json".toMediaType())).build()
        return OkHttpClient().newCall(request).execute().use { JsonParser.parseString(it.body!!.string()).asJsonObject }
    }

    /**
     * Creates an order for a product id and returns the id found at data.order.id in the stub's
     * reply.
     */
    private fun createOrder(productId: Int): String = api("api/auth/create-order", JsonObject().apply { addProperty("productId", productId) })
        .getAsJsonObject("data").getAsJsonObject("order").get("id").asString

    // What Razorpay Checkout hands to the success callback; its setters are package-private.
    private fun paymentData(orderId: String, paymentId: String, signature: String) = PaymentData().apply {
        for ((setter, value) in listOf("setOrderId" to orderId, "setPaymentId" to paymentId, "setSignature" to signature))
            // Each setter is looked up by name with one String parameter and made accessible
            // before invoking, since ordinary calls can't reach it.
            PaymentData::class.java.getDeclaredMethod(setter, String::class.java).apply { isAccessible = true }.invoke(this, value)
    }

    /**
     * An intent shaped like the one the options screen sends to RazorpayActivity; "9900" is the
     * ₹99 plan's amount in paise.
     */
    private fun razorpayIntent(orderId: String) = Intent(app, RazorpayActivity::class.java)
        .putExtra("KEY_ID", BackendStub.KEY_ID).putExtra("ORDER_ID", orderId).putExtra("AMOUNT", "9900").putExtra("CURRENCY", "INR")

    /**
     * Launched scenarios go through TestBackend.keep rather than a list of this class's own.
     */
    private fun launchOptions() = TestBackend.keep(ActivityScenario.launch<DashboardOptionsActivity>(Intent(app, DashboardOptionsActivity::class.java)))

    private fun waitForText(text: String) = compose.waitUntil(10_000) {
        compose.onAllNodesWithText(text).fetchSemanticsNodes().isNotEmpty()
    }

    /**
     * nextStartedActivity removes the intent it returns, so repeated calls yield the activity's
     * starts in order; the wait ends only once one exists.
     */
    private fun nextStarted(scenario: ActivityScenario<out Activity>): Intent {
        var next: Intent? = null
        compose.waitUntil(10_000) { scenario.onActivity { next = shadowOf(it).nextStartedActivity }; next != null }
        return next!!
    }

    /**
     * isFinishing can only be read on the activity's thread, so it is copied out inside onActivity
     * on each poll.
     */
    private fun waitFinished(scenario: ActivityScenario<out Activity>) = compose.waitUntil(10_000) {
        var finishing = false
        scenario.onActivity { finishing = it.isFinishing }
        finishing
    }

    @Test
    fun myQrCodeShowsNameQrAndCoinsAndSharesThePng() {
        val orderId = createOrder(2)
        // A verified payment is seeded with a signature the stub accepts, so the account has coins
        // before the screen opens; the balance is expected to read 50.
        api("api/auth/verify-payment", JsonObject().apply {
            addProperty("razorpay_order_id", orderId); addProperty("razorpay_payment_id", "pay_seed")
            addProperty("razorpay_signature", BackendStub.signature(orderId, "pay_seed"))
        })
        val qrId = stub.user("asha@biz.example")!!.get("qr_id").asString
        val scenario = launchOptions()
        waitForText("50")
        compose.onNodeWithText("Asha Rao").assertExists()
        // The QR image's content description carries the user's qr_id, which ties the code to this
        // account.
        compose.onNodeWithContentDescription("QR $qrId").assertExists()

        compose.onNodeWithText("Share QR Code").performClick()
        val chooser = nextStarted(scenario)
        assertEquals(Intent.ACTION_CHOOSER, chooser.action)
        assertEquals("Share QR Code", chooser.getStringExtra(Intent.EXTRA_TITLE))
        // The share is wrapped in a chooser, and the real share intent is read from its
        // EXTRA_INTENT.
        @Suppress("DEPRECATION")
        val share = chooser.getParcelableExtra<Intent>(Intent.EXTRA_INTENT)!!
        assertEquals("image/png", share.type)
        @Suppress("DEPRECATION")
        assertEquals("com.biz.bizworld.fileprovider", share.getParcelableExtra<Uri>(Intent.EXTRA_STREAM)!!.authority)
        // The QR PNG is expected in external cache under my_shared_images, named after the stored
        // user name, and not empty.
        assertTrue(File(app.externalCacheDir, "my_shared_images/Asha Rao_qr_code.png").length() > 0)
    }

    @Test
    fun buyCreditsPaysThroughRazorpayAndListsTheTransaction() {
        launchOptions().use { options ->
            waitForText("CREDIT AVAILABLE")
            // The credit area has no text of its own, so it is found as the clickable node beside
            // "CREDIT AVAILABLE" in the unmerged tree and scrolled into view.
            compose.onNode(hasClickAction() and hasAnySibling(hasText("CREDIT AVAILABLE")), useUnmergedTree = true).performScrollTo().performClick()
            waitForText("₹99")
            // With no plan chosen, the Pay button has no amount and only shows a toast.
            compose.onNodeWithText("Pay ₹").performClick()
            assertEquals("Select a plan", ShadowToast.getTextOfLatestToast())

            compose.onNodeWithText("₹99").performClick()
            // Without a connection the order fails, and the screen says so.
            val network = shadowOf(app.getSystemService(ConnectivityManager::class.java))
            // Marking the default network inactive makes order creation fail before any request
            // reaches the stub.
            network.setDefaultNetworkActive(false)
            compose.onNodeWithText("Pay ₹99").performClick()
            // Each poll runs the main looper so the toast posted after the failed request is
            // actually shown.
            compose.waitUntil(10_000) { shadowOf(Looper.getMainLooper()).idle(); ShadowToast.getTextOfLatestToast() == "No Internet Connection" }
            network.setDefaultNetworkActive(true)
            compose.onNodeWithText("Pay ₹99").performClick()
            var payment: Intent? = null
            // peek leaves the started-for-result entry queued, so the same intent can be handed
            // back to the screen below.
            compose.waitUntil(10_000) { options.onActivity { payment = shadowOf(it).peekNextStartedActivityForResult()?.intent }; payment != null }
            val intent = payment!!
            assertEquals(RazorpayActivity::class.java.name, intent.component?.className)
            assertEquals(BackendStub.KEY_ID, intent.getStringExtra("KEY_ID"))
            assertEquals("9900", intent.getStringExtra("AMOUNT"))
            assertEquals("INR", intent.getStringExtra("CURRENCY"))
            val orderId = intent.getStringExtra("ORDER_ID")!!

            // Checkout can't complete a payment here: the test reports one, signed with the stub's secret.
            val razorpay = TestBackend.keep(ActivityScenario.launchActivityForResult<RazorpayActivity>(intent))
            // RazorpayActivity first opens Checkout's own screen; the test only checks that its
            // intent resolves to an activity.
            razorpay.onActivity { assertNotNull(it.packageManager.resolveActivity(shadowOf(it).nextStartedActivity, 0)) } // Checkout's screen
            // Signing with BackendStub.signature makes the stub's check pass, as a real Checkout
            // success would.
            razorpay.onActivity { it.onPaymentSuccess("pay_1", paymentData(orderId, "pay_1", BackendStub.signature(orderId, "pay_1"))) }
            waitFinished(razorpay)
            assertEquals(Activity.RESULT_OK, razorpay.result.resultCode)
            // Paying for the ₹99 plan leaves the account with 10 coins.
            assertEquals(10, stub.coins(userId))

            // Hands RESULT_OK back to the options screen as if RazorpayActivity had returned, so
            // it reloads and shows the new balance.
            options.onActivity { shadowOf(it).receiveResult(intent, Activity.RESULT_OK, null) }
            waitForText("10")
            compose.onNodeWithText("My QR Code").assertExists()
        }

        // Opened after use has closed the options scenario; the history lists the plan's name and
        // price.
        TestBackend.launch<TransactionHistoryActivity>(Intent(app, TransactionHistoryActivity::class.java))
        waitForText("Starter")
        compose.onNodeWithText("₹99").assertExists()
    }

    @Test
    fun transactionsWithoutPaymentsSaySo() {
        TestBackend.launch<TransactionHistoryActivity>(Intent(app, TransactionHistoryActivity::class.java))
        waitForText("No transactions yet")
    }

    @Test
    fun badSignatureAddsNoCoins() {
        val orderId = createOrder(1)
        val razorpay = TestBackend.keep(ActivityScenario.launchActivityForResult<RazorpayActivity>(razorpayIntent(orderId)))
        // A signature the stub can't match makes verification fail, so the activity cancels with a
        // toast and no coins are added.
        razorpay.onActivity { it.onPaymentSuccess("pay_2", paymentData(orderId, "pay_2", "0badc0de")) }
        waitFinished(razorpay)
        assertEquals(Activity.RESULT_CANCELED, razorpay.result.resultCode)
        assertEquals("Payment signature verification failed", ShadowToast.getTextOfLatestToast())
        assertEquals(0, stub.coins(userId))
    }

    @Test
    fun backAsksBeforeCancellingAndAnErrorCancels() {
        val razorpay = TestBackend.keep(ActivityScenario.launchActivityForResult<RazorpayActivity>(razorpayIntent(createOrder(1))))
        // Back shows a confirmation dialog rather than leaving; "No, Stay" closes the dialog and
        // keeps the activity open.
        razorpay.onActivity { it.onBackPressedDispatcher.onBackPressed() }
        compose.onNodeWithText("No, Stay").performClick()
        compose.onNodeWithText("Yes, Cancel").assertDoesNotExist()
        razorpay.onActivity { it.onBackPressedDispatcher.onBackPressed() }
        // A second back, then "Yes, Cancel", finishes with RESULT_CANCELED.
        compose.onNodeWithText("Yes, Cancel").performClick()
        assertEquals(Activity.RESULT_CANCELED, razorpay.result.resultCode)

        val failed = TestBackend.keep(ActivityScenario.launchActivityForResult<RazorpayActivity>(razorpayIntent(createOrder(1))))
        // An error callback cancels at once, and its toast repeats the description passed in.
        failed.onActivity { it.onPaymentError(2, "Payment cancelled by user", null) }
        assertEquals(Activity.RESULT_CANCELED, failed.result.resultCode)
        assertEquals("Payment failed: Payment cancelled by user", ShadowToast.getTextOfLatestToast())
    }

    @Test
    fun optionsOpenTheirScreensAndLogOutClearsTheSession() {
        // A profile is created first so Edit Profile has data to pass in its "userData" extra.
        api("api/auth/createProfile", JsonObject().apply { addProperty("full_name", "Asha Rao") })
        val scenario = launchOptions()
        waitForText("CREDIT AVAILABLE")
        compose.onNodeWithText("Edit Profile").performScrollTo().performClick()
        val edit = nextStarted(scenario)
        assertEquals(EditProfileActivity::class.java.name, edit.component?.className)
        @Suppress("DEPRECATION")
        assertEquals("Asha Rao", edit.getParcelableExtra<ProfileModel.ProfileData>("userData")!!.fullName)

        compose.onNodeWithText("Manage Account").performScrollTo().performClick()
        val manage = nextStarted(scenario)
        assertEquals(AccountManagementActivity::class.java.name, manage.component?.className)
        // Manage Account passes the account's qr_id in the "qrId" extra.
        assertEquals(stub.user("asha@biz.example")!!.get("qr_id").asString, manage.getStringExtra("qrId"))

        compose.onNodeWithText("Logout").performScrollTo().performClick()
        val main = nextStarted(scenario)
        assertEquals(MainActivity::class.java.name, main.component?.className)
        // The flags must match exactly, so MainActivity starts in a fresh task with the options
        // screen gone.
        assertEquals(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK, main.flags)
        // Logout leaves an empty string as the stored token.
        assertEquals("", PreferenceManager.getInstance(app).getString("auth_token"))
    }
}
