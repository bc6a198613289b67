/*
 * Drives ScanActivity under Robolectric against the shared backend stub, feeding it pictures
 * through the results of the intents it starts. seed() resets the stub, signs up two accounts and
 * stores only the first one's token, so the screen acts as "me" while Alice's qr_id is the code to
 * scan; it also empties the app's Room tables. Each test launches a screen, clicks through
 * Compose, answers the gallery or camera request, then idles the main looper until the screen
 * finishes or toasts, and checks what the stub or the database holds. The offline test also checks
 * the two queued unique works, cancels them and runs both sync workers by hand.
 */
package com.biz.bizworld

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.graphics.Bitmap
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import android.net.Uri
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.test.core.app.ActivityScenario
import androidx.test.core.app.ApplicationProvider
import androidx.work.Data
import androidx.work.ListenableWorker
import androidx.work.WorkInfo
import androidx.work.WorkManager
import androidx.work.WorkerFactory
import androidx.work.WorkerParameters
import androidx.work.impl.utils.taskexecutor.WorkManagerTaskExecutor
import com.biz.bizworld.activities.ScanActivity
import com.biz.bizworld.db.AppDatabase
import com.biz.bizworld.utils.PreferenceManager
import com.biz.bizworld.utils.RetrofitInstance
import com.biz.bizworld.worker.BizCardSyncWorker
import com.biz.bizworld.worker.BizLinkSyncWorker
import com.biz.bizworld.worker.SyncEventBus
import com.google.zxing.BarcodeFormat
import com.google.zxing.qrcode.QRCodeWriter
import java.awt.image.BufferedImage
import java.io.File
import java.util.UUID
import java.util.concurrent.Executors
import javax.imageio.ImageIO
import kotlinx.coroutines.CoroutineStart
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.async
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.withTimeout
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.BeforeClass
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowNetworkCapabilities
import org.robolectric.shadows.ShadowLooper
import org.robolectric.shadows.ShadowToast

@RunWith(RobolectricTestRunner::class)
class ScanTest {
    /**
     * An empty rule launches nothing itself: launch() opens ScanActivity through ActivityScenario,
     * and the rule then finds and drives its Compose content.
     */
    @get:Rule val compose = createEmptyComposeRule()

    companion object {
        // Reading the lazy TestBackend.stub starts the one server for this JVM and sets the
        // bizworld.baseUrl property before any test in the class runs.
        @BeforeClass @JvmStatic fun startStub() { TestBackend.stub }
    }

    /**
     * A getter rather than a stored value, so each read gives the application of the test now
     * running.
     */
    private val app: Context get() = ApplicationProvider.getApplicationContext()
    /**
     * Also a getter, asked of AppDatabase against the current application on every read.
     */
    private val db get() = AppDatabase.getDatabase(app)
    /**
     * Filled in seed() from the stub's stored account JSON; after reset() the stub numbers
     * accounts from 1, so "me" gets id "1".
     */
    private lateinit var myId: String
    /**
     * Alice, signed up second, gets id "2" and so qr_id "QR2", the value the scanned pictures
     * carry.
     */
    private lateinit var aliceQr: String

    /**
     * reset() comes first, so the stub and the shared preferences are empty before
     * RetrofitInstance is set up with this test's preferences and the token is stored.
     */
    @Before fun seed() {
        TestBackend.reset()
        val prefs = PreferenceManager.getInstance(app)
        RetrofitInstance.initialize(app, prefs)
        setOnline(true)
        // Only the first account's token is stored, and the stub maps each access token to its
        // user id, so the screen's requests add links and cards under myId.
        prefs.setString("auth_token", TestBackend.signUp("me@biz.example", "Me", "secret1"))
        TestBackend.signUp("alice@biz.example", "Alice Smith", "secret1")
        myId = TestBackend.stub.user("me@biz.example")!!.get("id").asString
        aliceQr = TestBackend.stub.user("alice@biz.example")!!.get("qr_id").asString
        // Room refuses clearAllTables() on the main thread, so it runs on Dispatchers.IO while
        // runBlocking waits for it.
        runBlocking(Dispatchers.IO) { db.clearAllTables() }
    }

    /**
     * Closes every screen this test opened and cancels all WorkManager work, so sync work queued
     * by the offline test does not run on into a later test.
     */
    @After fun close() {
        scenarios.forEach { it.close() }
        WorkManager.getInstance(app).cancelAllWork()
    }

    // Robolectric's default network has no capabilities; NetworkUtils wants a connected Wi-Fi one.
    private fun setOnline(online: Boolean) {
        val cm = app.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        shadowOf(cm).setDefaultNetworkActive(online)
        // Going online also installs capabilities with INTERNET on a Wi-Fi transport for the
        // active network; going offline only clears the active flag.
        if (online) shadowOf(cm).setNetworkCapabilities(cm.activeNetwork, ShadowNetworkCapabilities.newInstance().also {
            shadowOf(it).addCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET)
            shadowOf(it).addTransportType(NetworkCapabilities.TRANSPORT_WIFI)
        })
    }

    // A PNG file with a QR code holding text (or a blank picture), as the gallery would give it.
    private fun picture(text: String?): Uri {
        val size = 300
        val image = BufferedImage(size, size, BufferedImage.TYPE_INT_RGB)
        // With text, QRCodeWriter gives a 300×300 BitMatrix; with null there is no matrix, so the
        // comparison with true fails for every pixel and the picture is all white.
        val matrix = text?.let { QRCodeWriter().encode(it, BarcodeFormat.QR_CODE, size, size) }
        for (x in 0 until size) for (y in 0 until size) {
            image.setRGB(x, y, if (matrix?.get(x, y) == true) 0x000000 else 0xFFFFFF)
        }
        val file = File(app.cacheDir, "picked-${UUID.randomUUID()}.png")
        ImageIO.write(image, "png", file)
        return Uri.fromFile(file)
    }

    /**
     * Every ScanActivity scenario this test launched, closed in close().
     */
    private val scenarios = mutableListOf<ActivityScenario<ScanActivity>>()

    private fun launch(): ScanActivity {
        lateinit var activity: ScanActivity
        // onActivity runs its block on the main thread before returning, so activity is set by the
        // time launch() returns it.
        ActivityScenario.launch<ScanActivity>(Intent(app, ScanActivity::class.java))
            .also { scenarios += it }.onActivity { activity = it }
        // Lets Compose finish its first composition so that node lookups find the buttons.
        compose.waitForIdle()
        return activity
    }

    // Answers the activity's request for a picture (the gallery or the camera) with data.
    private fun answer(activity: Activity, data: Intent) {
        val shadow = shadowOf(activity)
        // nextStartedActivityForResult removes and returns the next recorded request, and null
        // once none is left, so this drains them all in order.
        val requests = generateSequence { shadow.nextStartedActivityForResult }.toList()
        // Permission requests are also started for a result; the last other request is the picker
        // or camera just opened, and if there is none, last() throws and the test fails.
        val request = requests.last { it.intent.action != PackageManager.ACTION_REQUEST_PERMISSIONS }
        // Delivers RESULT_OK with the given data to the activity's result handling for that
        // intent.
        shadow.receiveResult(request.intent, Activity.RESULT_OK, data)
    }

    // The app posts its toasts and finish() to the main looper, which only runs when idled.
    private fun waitFor(condition: () -> Boolean) = compose.waitUntil(10_000) {
        // Polls for up to 10_000 ms; each poll runs the main looper's pending tasks before testing
        // the condition, and waitUntil throws if it never holds.
        ShadowLooper.idleMainLooper()
        condition()
    }

    private fun pickFromGallery(activity: ScanActivity, uri: Uri) {
        compose.onNodeWithText("Pick from Gallery").performClick()
        // A gallery pick comes back as an Intent whose data is the picked file's URI.
        answer(activity, Intent().setData(uri))
    }

    private fun takeCardPhoto(activity: ScanActivity) {
        // Biz Card is clicked before Take Photo, so the photo is taken in card mode.
        compose.onNodeWithText("Biz Card").performClick()
        compose.onNodeWithText("Take Photo").performClick()
        // The result carries a blank 120×80 bitmap under the extra "data"; the stub's
        // createBizCard reads no text from the picture, so any image gives one card.
        answer(activity, Intent().putExtra("data", Bitmap.createBitmap(120, 80, Bitmap.Config.ARGB_8888)))
    }

    @Test
    fun bizLinkFromAPickedQrImage() {
        val activity = launch()
        // The QR holds a link ending in "@QR2"; the stub's addBizLink keeps what follows the last
        // '@' and then the last '/', so "QR2" matches Alice.
        pickFromGallery(activity, picture("https://qrcard.example/@$aliceQr"))
        waitFor { activity.isFinishing }
        // single() also asserts there is exactly one link; Alice has no profile, so the stub's
        // bizLink falls back to her account name for full_name.
        assertEquals("Alice Smith", TestBackend.stub.bizLinks(myId).single().get("full_name").asString)
        assertTrue(ShadowToast.showedToast("Biz link added"))
    }

    @Test
    fun pickedImageWithoutQr() {
        val activity = launch()
        // picture(null) is plain white, so no QR can be read from it.
        pickFromGallery(activity, picture(null))
        waitFor { ShadowToast.showedToast("No QR code found.") }
        assertTrue(TestBackend.stub.bizLinks(myId).isEmpty())
        // Nothing is stored, and the screen stays open for another try.
        assertTrue(!activity.isFinishing)
    }

    @Test
    fun bizCardFromAPhoto() {
        val activity = launch()
        takeCardPhoto(activity)
        waitFor { activity.isFinishing }
        // The stub stores each card under the caller's id whatever the picture shows, so one photo
        // gives exactly one card.
        assertEquals(1, TestBackend.stub.bizCards(myId).size)
        assertTrue(ShadowToast.showedToast("Biz card added"))
    }

    @Test
    fun offlineLinkAndCardAreQueuedThenSyncedByTheWorkers() {
        setOnline(false)
        val linkScreen = launch()
        // This time the QR holds the bare qr_id, not a link.
        pickFromGallery(linkScreen, picture(aliceQr))
        waitFor { linkScreen.isFinishing }
        // The link screen is closed before the card screen opens, so only one ScanActivity is
        // live; close() closes both scenarios again after the test.
        scenarios.forEach { it.close() }
        val cardScreen = launch()
        takeCardPhoto(cardScreen)
        waitFor { cardScreen.isFinishing }
        // showedToast is true if any toast so far had this text, so this checks that at least one
        // of the two saves announced it.
        assertTrue(ShadowToast.showedToast("Saved offline. Will upload automatically when online."))

        runBlocking(Dispatchers.IO) {
            // Neither save reached the stub: the link is in Room, unsynced and holding the scanned
            // qr_id, and so is the card.
            assertEquals(aliceQr, db.bizLinkDao().getAllUnsyncedLinks().single().qrValue)
            assertEquals(1, db.bizCardDao().getAllUnsyncedCards().size)
        }
        val workManager = WorkManager.getInstance(app)
        for (name in listOf(ScanActivity.BIZ_LINK_SYNC, ScanActivity.BIZ_CARD_SYNC)) {
            // Each unique work name has exactly one WorkInfo, and it has not run yet.
            assertEquals(WorkInfo.State.ENQUEUED, workManager.getWorkInfosForUniqueWork(name).get().single().state)
        }
        assertTrue(TestBackend.stub.bizLinks(myId).isEmpty())

        // Back online, the workers run here as WorkManager would run them (its own run is cancelled
        // so that the two don't race).
        workManager.cancelAllWork().result.get()
        // The result.get() above blocks until the cancellation is done; only then does the network
        // come back, so nothing queued can start on its own.
        setOnline(true)
        runBlocking(Dispatchers.IO) {
            // UNDISPATCHED runs each async on this thread until first() suspends, so both
            // collectors are already waiting before either worker runs and neither can miss its
            // signal.
            val linkSignal = async(start = CoroutineStart.UNDISPATCHED) { SyncEventBus.refreshBizLinks.first() }
            val cardSignal = async(start = CoroutineStart.UNDISPATCHED) { SyncEventBus.refreshBizCards.first() }
            // Each worker is built by worker() and run directly; it must succeed, emptying its
            // unsynced rows in Room and sending its SyncEventBus signal.
            assertEquals(ListenableWorker.Result.success(), worker<BizLinkSyncWorker>().doWork())
            assertEquals(ListenableWorker.Result.success(), worker<BizCardSyncWorker>().doWork())
            // Both signals must arrive within 5 seconds, or withTimeout throws and the test fails.
            withTimeout(5_000) { linkSignal.await(); cardSignal.await() }
            assertTrue(db.bizLinkDao().getAllUnsyncedLinks().isEmpty())
            assertTrue(db.bizCardDao().getAllUnsyncedCards().isEmpty())
        }
        // The stub now holds the link to Alice and the one card, both sent by the workers.
        assertEquals("Alice Smith", TestBackend.stub.bizLinks(myId).single().get("full_name").asString)
        assertEquals(1, TestBackend.stub.bizCards(myId).size)
    }

    /**
     * Builds parameters by hand: a random id, empty input, no tags, default extras, attempt and
     * generation 0, and one single-thread executor used both directly and as the task executor.
     */
    private inline fun <reified W : ListenableWorker> worker(): W {
        val executor = Executors.newSingleThreadExecutor()
        // The two lambdas throw UnsupportedOperationException, so a worker that calls into either
        // of them fails here.
        val params = WorkerParameters(
            UUID.randomUUID(), Data.EMPTY, emptyList(), WorkerParameters.RuntimeExtras(), 0, 0,
            executor, WorkManagerTaskExecutor(executor), WorkerFactory.getDefaultWorkerFactory(),
            { _, _, _ -> throw UnsupportedOperationException() },
            { _, _, _ -> throw UnsupportedOperationException() }
        )
        // The default factory creates the worker by class name through reflection; the cast gives
        // the reified W that the caller asked for.
        return WorkerFactory.getDefaultWorkerFactory().createWorkerWithDefaultFallback(app, W::class.java.name, params) as W
    }
}
