/*
 * Exercises three signed-in screens against the stub, on a tall 400×1600 dp screen.
 * UploadBusinessCardActivity is taken through its camera path; UploadDocumentsActivity through
 * validation, upload, reopening and opening a file; and AccountManagementActivity through its
 * change-password form. signIn() resets the backend, sets up RetrofitInstance, signs up the
 * account, and stores its token and email before any screen opens. Each test answers pickers or
 * the camera through Robolectric's started-for-result intents, waits on toasts by idling the main
 * looper, then checks what the stub stored. Opened screens go into a list that the @After method
 * closes.
 */
package com.biz.bizworld

import android.Manifest
import android.app.Activity
import android.app.Application
import android.content.Intent
import android.net.NetworkCapabilities
import android.net.Uri
import android.os.Looper
import android.provider.MediaStore
import androidx.activity.compose.setContent
import androidx.compose.ui.test.assertIsDisplayed
import androidx.compose.ui.test.assertIsEnabled
import androidx.compose.ui.test.assertIsNotEnabled
import androidx.compose.ui.test.hasSetTextAction
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performTextClearance
import androidx.compose.ui.test.performTextInput
import androidx.test.core.app.ActivityScenario
import androidx.test.core.app.ApplicationProvider
import com.biz.bizworld.activities.AccountManagementActivity
import com.biz.bizworld.activities.UploadBusinessCardActivity
import com.biz.bizworld.activities.UploadDocumentsActivity
import com.biz.bizworld.data.model.DocumentModel
import com.biz.bizworld.utils.PreferenceManager
import com.biz.bizworld.utils.RetrofitInstance
import java.io.File
import java.time.Duration
import java.util.Base64
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.After
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowToast

/** Jobs 18–20: my business card, my documents, change password, against the stub backend. */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w400dp-h1600dp")
class UploadsTest {
    @get:Rule val compose = createEmptyComposeRule()

    private val app = ApplicationProvider.getApplicationContext<Application>()
    private val email = "ada@example.com"
    /**
     * The expected bytes for the camera test, compared byte for byte with what the stub stores.
     */
    private val png = Base64.getDecoder().decode("iVBORw0KGgoAAAANSUhEUgAAAAEAAAABCAYAAAAfFcSJAAAADUlEQVR42mNkYPhfDwAChwGA60e6kgAAAABJRU5ErkJggg==")
    private lateinit var userId: String

    /**
     * reset() runs first, so the stub and preferences start empty; the token and email then go
     * under the keys the screens read, and the account screen later shows this email.
     */
    @Before fun signIn() {
        TestBackend.reset()
        val prefs = PreferenceManager.getInstance(app)
        RetrofitInstance.initialize(app, prefs) // now that bizworld.baseUrl names the stub
        prefs.setString("auth_token", TestBackend.signUp(email, "Ada", "secret1"))
        prefs.setString("Email", email)
        userId = TestBackend.stub.user(email)!!.get("id").asString
    }

    private val screens = mutableListOf<ActivityScenario<Activity>>()

    /**
     * Each opened screen joins screens so that closeScreens() can close it after the test.
     */
    private fun launch(cls: Class<out Activity>) = ActivityScenario.launch<Activity>(Intent(app, cls)).also { screens += it }

    // A screen left open (a focused field's blinking cursor) would keep the next test's Compose from idling.
    @After fun closeScreens() = screens.forEach { it.close() }

    /** Runs the main looper (where the requests' results land) until [condition] holds. */
    private fun waitFor(what: String, condition: () -> Boolean) {
        // A wall-clock deadline of 15 seconds; each pass advances the looper's clock by 50 ms and
        // sleeps 10 ms of real time, so replies from the server threads can land.
        val end = System.currentTimeMillis() + 15_000
        while (!condition()) {
            // On timeout, check() throws IllegalStateException naming what was awaited and the
            // latest toast.
            check(System.currentTimeMillis() < end) { "Timed out waiting for $what (last toast: ${ShadowToast.getTextOfLatestToast()})" }
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50))
            Thread.sleep(10)
        }
    }

    /**
     * Only the latest toast counts, so the text must be the most recent one shown, not just one
     * shown earlier.
     */
    private fun waitForToast(text: String) = waitFor("toast \"$text\"") { ShadowToast.getTextOfLatestToast() == text }

    /** Answers the picker the screen just started (photo picker or document picker) with a file the test wrote. */
    private fun pick(scenario: ActivityScenario<Activity>, name: String, bytes: ByteArray) = scenario.onActivity {
        val uri = Uri.fromFile(File(app.cacheDir, name).apply { writeBytes(bytes) })
        val shadow = shadowOf(it)
        // nextStartedActivityForResult removes the picker's request, and receiveResult answers it
        // with RESULT_OK and the file's URI as data.
        shadow.receiveResult(shadow.nextStartedActivityForResult.intent, Activity.RESULT_OK, Intent().setData(uri))
    }

    @Test fun businessCardFromCameraIsUploaded() {
        // CAMERA is granted before launch, so the screen already holds it when it takes the photo.
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA)
        val scenario = launch(UploadBusinessCardActivity::class.java)
        compose.onNodeWithText("No Image Selected").assertIsDisplayed()
        compose.onNodeWithText("Upload").performClick()
        compose.onNodeWithText("Take photo").performClick()
        // The camera app writes the photo into the FileProvider URI that the screen hands it.
        scenario.onActivity {
            val shadow = shadowOf(it)
            val camera = shadow.nextStartedActivityForResult.intent
            // The URI the screen passed under EXTRA_OUTPUT; writing png through the content
            // resolver plays the camera's part, and the result Intent is empty because the photo
            // is already in place.
            val uri = camera.getParcelableExtra(MediaStore.EXTRA_OUTPUT, Uri::class.java)!!
            app.contentResolver.openOutputStream(uri)!!.use { out -> out.write(png) }
            shadow.receiveResult(camera, Activity.RESULT_OK, Intent())
        }
        waitForToast("Business Card Uploaded Successfully")
        // The stub keeps the card as a path under files/; file() strips that prefix and gives the
        // stored bytes, which must equal png exactly.
        assertArrayEquals(png, TestBackend.stub.file(TestBackend.stub.businessCard(userId)!!))
    }

    @Test fun documentsNeedNameAndFileThenUpload() {
        val scenario = launch(UploadDocumentsActivity::class.java)
        // Save with no name and no file is refused before any upload.
        compose.onNodeWithText("Save").performClick()
        waitForToast("Please enter a name and select a file for all documents.")
        // onNode needs exactly one match, so this expects a single editable field: the document's
        // name.
        compose.onNode(hasSetTextAction()).performTextInput("Passport")
        compose.onNodeWithText("Choose File").performClick()
        // The bytes begin with "%PDF", which the stub's decode() takes as application/pdf when no
        // type is declared.
        pick(scenario, "scan.pdf", "%PDF-1.4\n%%EOF\n".toByteArray())
        compose.onNodeWithText("scan.pdf").assertIsDisplayed()
        compose.onNodeWithText("Save").performClick()
        // The text matches the stub's upload message, built from the count of stored files: one
        // here.
        waitForToast("1 file(s) uploaded")
        scenario.onActivity { assertTrue(it.isFinishing) } // the screen closes
        // The stub stores the name as the app sent it: the typed name with the picked file's
        // extension.
        assertEquals(listOf("Passport.pdf"), TestBackend.stub.documents(userId).map { it.get("name").asString })
        // Reopened, the screen lists it under the earlier documents (a PDF: no image host is asked).
        val reopened = launch(UploadDocumentsActivity::class.java)
        // fetchSemanticsNodes() returns an empty list, rather than failing, while the earlier
        // documents are still loading.
        waitFor("the earlier document") { compose.onAllNodesWithText("Passport.pdf").fetchSemanticsNodes().isNotEmpty() }
        // Tapped, a document opens its file; one without a path has no file to open.
        compose.onNodeWithText("Passport.pdf").performClick()
        // clearNextStartedActivities() empties the record, so the later null check sees only what
        // the next click starts.
        reopened.onActivity { assertEquals(Intent.ACTION_VIEW, shadowOf(it).nextStartedActivity.action); shadowOf(it).clearNextStartedActivities() }
        // setContent swaps the screen's content for a single FileItem built here, so the next
        // click can only hit that item.
        reopened.onActivity { with(it as UploadDocumentsActivity) { setContent { FileItem(DocumentModel.Documents(1, "1", "Lost.pdf", "", "", "")) } } }
        compose.onNodeWithText("Lost.pdf").performClick()
        // Null means the click started no activity at all.
        reopened.onActivity { assertNull(shadowOf(it).nextStartedActivity) }
    }

    @Test fun changePassword() {
        launch(AccountManagementActivity::class.java)
        compose.onNodeWithText(email).assertIsDisplayed()
        compose.onNodeWithText("Change Password").performClick()
        compose.onNodeWithText("Continue").assertIsNotEnabled() // nothing typed yet
        // onAllNodes lists the editable fields in tree order; the test takes them as current, new
        // and confirm password.
        val fields = compose.onAllNodes(hasSetTextAction())
        fields[0].performTextInput("wrong1")
        fields[1].performTextInput("newpass1")
        fields[2].performTextInput("newpass2")
        // A confirmation that differs from the new password keeps Continue disabled.
        compose.onNodeWithText("Continue").assertIsNotEnabled()
        fields[2].performTextClearance()
        fields[2].performTextInput("newpass1")
        compose.onNodeWithText("Continue").assertIsEnabled().performClick()
        // "wrong1" is not the current password, so the stub answers success false and the screen
        // shows its failure toast.
        waitForToast("Failed to update password")
        fields[0].performTextClearance()
        // The password the account was signed up with in signIn().
        fields[0].performTextInput("secret1")
        compose.onNodeWithText("Continue").performClick()
        waitForToast("Password updated successfully")
        compose.onNodeWithText("Update your account security.").assertIsDisplayed()
        // The stub keeps the password as plain text in the account JSON, so the new one can be
        // read back directly.
        assertEquals("newpass1", TestBackend.stub.user(email)!!.get("password").asString)
    }
}
