/*
 * Tests the profile screens against the stub backend. They cover creating a profile by hand or
 * from a scanned card, editing fields and the photo, logging out, and refusing or failing a scan.
 * signIn resets the stub, signs up one account and stores its token before each test. Requests run
 * on worker threads while Robolectric's main looper stays paused, so waitFor advances the looper
 * in small steps until a condition holds. Camera, gallery and permission results are handed to
 * activities through Robolectric shadows. Tests then check the profile, company, card and file
 * records the stub holds and the preferences the app wrote.
 */
package com.biz.bizworld

import android.Manifest
import android.app.Activity
import android.app.Application
import android.content.Intent
import android.content.pm.PackageManager
import android.graphics.Bitmap
import android.net.NetworkCapabilities
import android.net.Uri
import android.os.Looper
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performScrollTo
import androidx.compose.ui.test.performTextInput
import androidx.compose.ui.test.performTextReplacement
import androidx.test.core.app.ApplicationProvider
import com.biz.bizworld.activities.AddCompanyActivity
import com.biz.bizworld.activities.CreateProfileActivity
import com.biz.bizworld.activities.EditProfileActivity
import com.biz.bizworld.activities.MainActivity
import com.biz.bizworld.data.model.ProfileModel
import com.biz.bizworld.utils.PreferenceManager
import com.biz.bizworld.utils.RetrofitInstance
import java.io.File
import java.time.Duration
import kotlinx.coroutines.runBlocking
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

// A phone-sized screen: the create-profile buttons sit below Robolectric's default 470dp height.
@Config(qualifiers = "w411dp-h891dp")
@RunWith(RobolectricTestRunner::class)
class ProfileTest {
    /**
     * An empty rule, so each test launches the activity it needs through TestBackend.launch.
     */
    @get:Rule val compose = createEmptyComposeRule()

    private val app get() = ApplicationProvider.getApplicationContext<Application>()
    private val prefs get() = PreferenceManager.getInstance(app)
    private lateinit var userId: String

    companion object {
        /**
         * Reading the stub here starts it once for the class; signIn's reset clears its data per
         * test.
         */
        @BeforeClass @JvmStatic fun startStub() { TestBackend.stub }
    }

    @Before
    fun signIn() {
        TestBackend.reset()
        RetrofitInstance.initialize(app, prefs)
        // Sign-up returns a token, which becomes the session the screens load with; the id is read
        // back for stub lookups.
        prefs.setString("auth_token", TestBackend.signUp("asha@example.com", "Asha", "secret1"))
        userId = TestBackend.stub.user("asha@example.com")!!.get("id").asString
    }

    // Runs the main looper (and its clock) until the condition holds; requests run on other threads.
    private fun waitFor(what: String, condition: () -> Boolean) {
        // The 15-second limit is measured in wall-clock time, which idleFor's simulated clock
        // doesn't move.
        val end = System.currentTimeMillis() + 15_000
        while (!condition()) {
            check(System.currentTimeMillis() < end) { "Timed out waiting for $what" }
            // Advancing the paused looper by 50 ms runs due main-thread work, including delayed
            // posts, that answers from worker threads queued.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50))
            // The short real sleep gives worker threads time to finish requests between looper
            // steps.
            Thread.sleep(10)
        }
    }

    /**
     * Waiting for Compose to go idle ensures the first frame is composed before tests look for
     * nodes.
     */
    private fun <A : Activity> launch(intent: Intent): A = TestBackend.launch<A>(intent).also { compose.waitForIdle() }

    // The next screen the activity started (the camera or picker intents, which name none, skipped).
    private fun startedScreen(activity: Activity): Intent? =
        generateSequence { shadowOf(activity).nextStartedActivity }.firstOrNull { it.component != null }

    /**
     * Save sits below the fold, so it is scrolled into view before the click.
     */
    private fun save() = compose.onNodeWithText("Save").performScrollTo().performClick()

    @Test
    fun createProfileByHand() {
        val start = launch<CreateProfileActivity>(Intent(app, CreateProfileActivity::class.java))
        compose.onNodeWithText("Enter Details manually").performClick()
        val next = shadowOf(start).nextStartedActivity
        assertEquals(EditProfileActivity::class.java.name, next.component?.className)

        val form = launch<EditProfileActivity>(next)
        // Fields are found by their label text, and typing enters the new values.
        compose.onNodeWithText("Full Name").performTextInput("Asha Rao")
        compose.onNodeWithText("Job Title").performTextInput("Designer")
        save()
        // peek leaves the company-screen intent queued, so it can still be read after the stub
        // checks below.
        waitFor("the company screen") { shadowOf(form).peekNextStartedActivity() != null }

        val profile = TestBackend.stub.profile(userId)!!
        assertEquals("Asha Rao", profile.get("full_name").asString)
        assertEquals("Designer", profile.get("job_title").asString)
        // The PersonalId preference must equal the personal_id the stub stored for the new
        // profile.
        assertEquals(profile.get("personal_id").asString, prefs.getString("PersonalId"))
        assertEquals("Asha Rao", prefs.getString("Username"))
        assertEquals("Profile Created Successfully", ShadowToast.getTextOfLatestToast())
        val company = shadowOf(form).nextStartedActivity
        assertEquals(AddCompanyActivity::class.java.name, company.component?.className)
        assertTrue(company.getBooleanExtra("isFromCreateProfile", false))
    }

    @Test
    fun createProfileFromScannedCard() {
        // Granting the camera in advance means the scan screen never asks for it.
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA)
        val scan = launch<ScanCardCreateProfileActivity>(Intent(app, ScanCardCreateProfileActivity::class.java))
        compose.onNodeWithText("Take Photo").performClick()
        val camera = shadowOf(scan).nextStartedActivityForResult
        val photo = Bitmap.createBitmap(40, 24, Bitmap.Config.ARGB_8888)
        // The camera result carries a blank 40×24 bitmap in the "data" extra, in place of a real
        // photo.
        shadowOf(scan).receiveResult(camera.intent, Activity.RESULT_OK, Intent().putExtra("data", photo))
        // The scan activity finishes once it has stored the records and opened the form.
        waitFor("the profile form") { scan.isFinishing }

        val profile = TestBackend.stub.profile(userId)!!
        // A scan is expected to store a company and a business card alongside the profile.
        assertTrue(TestBackend.stub.company(userId) != null)
        assertTrue(TestBackend.stub.businessCard(userId) != null)
        val next = startedScreen(scan)!!
        assertEquals(EditProfileActivity::class.java.name, next.component?.className)
        assertTrue(next.getBooleanExtra("isAfterScanningCard", false))
        val userData = next.getParcelableExtra("userData", ProfileModel.ProfileData::class.java)!!
        assertEquals(profile.get("personal_id").asString, userData.personalId)
        // The form's data is expected to carry the account's sign-up name.
        assertEquals("Asha", userData.fullName)
    }

    @Test
    fun editProfile() {
        val created = runBlocking {
            // The profile is created through the app's own Retrofit service, blocking until done;
            // only name, job title and phone are set.
            RetrofitInstance.apiService.createProfile(
                ProfileModel.ProfileData(null, null, "Asha", "Designer", "555 0101", emptyList(), null, null,
                    null, null, null, null, null, null, null, null, null, null, null, null)
            ).data.profile
        }
        val form = launch<EditProfileActivity>(
            Intent(app, EditProfileActivity::class.java).putExtra("userData", created)
        )
        // The job-title field is found by its current value and its text replaced.
        compose.onNodeWithText("Designer").performTextReplacement("Art Director")
        // A new picture from the gallery: a PNG file the picker returns.
        val png = File(app.cacheDir, "me.png").apply {
            // An 8×8 blank bitmap is written as a real PNG file, so the picker result points to a
            // readable file.
            outputStream().use { Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, it) }
        }
        compose.onNodeWithText("Change Photo").performClick()
        val picker = shadowOf(form).nextStartedActivityForResult
        shadowOf(form).receiveResult(picker.intent, Activity.RESULT_OK, Intent().setData(Uri.fromFile(png)))
        // imageStatus turns "NEW" once the picked image has been loaded; saving earlier would not
        // send it.
        waitFor("the new picture") { form.imageStatus.value == "NEW" }
        save()
        waitFor("the form to close") { form.isFinishing }

        assertEquals("Profile Updated Successfully", ShadowToast.getTextOfLatestToast())
        assertEquals("Art Director", TestBackend.stub.profile(userId)!!.get("job_title").asString)
        // The phone number was not edited and must survive the update unchanged.
        assertEquals("555 0101", TestBackend.stub.profile(userId)!!.get("primary_phone").asString)
        // The new image_path must name a file the stub stored from the upload.
        assertNotNull(TestBackend.stub.file(TestBackend.stub.profile(userId)!!.get("image_path").asString))
    }

    @Test
    fun logOutFromCreateProfile() {
        val start = launch<CreateProfileActivity>(Intent(app, CreateProfileActivity::class.java))
        compose.onNodeWithText("Logout").performClick()

        // The token is cleared to an empty string before MainActivity starts.
        assertEquals("", prefs.getString("auth_token"))
        val main = startedScreen(start)!!
        assertEquals(MainActivity::class.java.name, main.component?.className)
        // Exact flag equality: MainActivity starts in a fresh task, and the create-profile screen
        // is expected to be finishing.
        assertEquals(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK, main.flags)
        assertTrue(start.isFinishing)
    }

    @Test
    fun scanWithoutCameraPermission() {
        val start = launch<CreateProfileActivity>(Intent(app, CreateProfileActivity::class.java))
        // The button's label includes a line break, so the match needs the same text.
        compose.onNodeWithText("Scan your\nBusiness Card").performClick()
        val request = shadowOf(start).lastRequestedPermission
        // The denial is delivered straight to the activity, using the request code and permissions
        // it actually asked for.
        start.onRequestPermissionsResult(request.requestCode, request.requestedPermissions,
            intArrayOf(PackageManager.PERMISSION_DENIED))
        compose.waitForIdle()

        assertEquals("Camera permission is required to scan cards", ShadowToast.getTextOfLatestToast())
        // After a denial, no screen with a component has been started.
        assertEquals(null, startedScreen(start))
    }

    @Test
    fun unreadableCardImage() {
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA)
        val scan = launch<ScanCardCreateProfileActivity>(Intent(app, ScanCardCreateProfileActivity::class.java))
        compose.onNodeWithText("Choose from Gallery").performClick()
        val picker = shadowOf(scan).nextStartedActivityForResult
        // The file is never written, so loading the picked image fails.
        val missing = Uri.fromFile(File(app.cacheDir, "no-such-card.png"))
        shadowOf(scan).receiveResult(picker.intent, Activity.RESULT_OK, Intent().setData(missing))
        waitFor("the toast") { ShadowToast.getTextOfLatestToast() != null }

        assertEquals("Failed to load image", ShadowToast.getTextOfLatestToast())
        // A failed load stores no profile for the account.
        assertEquals(null, TestBackend.stub.profile(userId))
    }
}
