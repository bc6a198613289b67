package com.biz.bizworld

import android.Manifest
import android.app.Activity
import android.app.Application
import android.content.Intent
import android.content.pm.PackageManager
import android.graphics.Bitmap
import android.net.Uri
import android.os.Looper
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performScrollTo
import androidx.compose.ui.test.performTextInput
import androidx.compose.ui.test.performTextReplacement
import androidx.test.core.app.ActivityScenario
import androidx.test.core.app.ApplicationProvider
import com.biz.bizworld.activities.AddCompanyActivity
import com.biz.bizworld.activities.CreateProfileActivity
import com.biz.bizworld.activities.EditProfileActivity
import com.biz.bizworld.data.model.ProfileModel
import com.biz.bizworld.utils.PreferenceManager
import com.biz.bizworld.utils.RetrofitInstance
import java.io.File
import java.time.Duration
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.BeforeClass
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast

@RunWith(RobolectricTestRunner::class)
class ProfileTest {
    @get:Rule val compose = createEmptyComposeRule()

    private val app get() = ApplicationProvider.getApplicationContext<Application>()
    private val prefs get() = PreferenceManager.getInstance(app)
    private lateinit var userId: String

    companion object {
        @BeforeClass @JvmStatic fun startStub() { TestBackend.stub }
    }

    @Before
    fun signIn() {
        TestBackend.reset()
        RetrofitInstance.initialize(app, prefs)
        prefs.setString("auth_token", TestBackend.signUp("asha@example.com", "Asha", "secret1"))
        userId = TestBackend.stub.user("asha@example.com")!!.get("id").asString
    }

    // Runs the main looper (and its clock) until the condition holds; requests run on other threads.
    private fun waitFor(what: String, condition: () -> Boolean) {
        val end = System.currentTimeMillis() + 15_000
        while (!condition()) {
            check(System.currentTimeMillis() < end) { "Timed out waiting for $what" }
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50))
            Thread.sleep(10)
        }
    }

    private fun <A : Activity> launch(intent: Intent): A {
        lateinit var activity: A
        ActivityScenario.launch<A>(intent).onActivity { activity = it }
        compose.waitForIdle()
        return activity
    }

    private fun save() = compose.onNodeWithText("Save").performScrollTo().performClick()

    @Test
    fun createProfileByHand() {
        val start = launch<CreateProfileActivity>(Intent(app, CreateProfileActivity::class.java))
        compose.onNodeWithText("Enter Details manually").performClick()
        val next = shadowOf(start).nextStartedActivity
        assertEquals(EditProfileActivity::class.java.name, next.component?.className)

        val form = launch<EditProfileActivity>(next)
        compose.onNodeWithText("Full Name").performTextInput("Asha Rao")
        compose.onNodeWithText("Job Title").performTextInput("Designer")
        save()
        waitFor("the company screen") { shadowOf(form).peekNextStartedActivity() != null }

        val profile = TestBackend.stub.profile(userId)!!
        assertEquals("Asha Rao", profile.get("full_name").asString)
        assertEquals("Designer", profile.get("job_title").asString)
        assertEquals(profile.get("personal_id").asString, prefs.getString("PersonalId"))
        assertEquals("Asha Rao", prefs.getString("Username"))
        assertEquals("Profile Created Successfully", ShadowToast.getTextOfLatestToast())
        val company = shadowOf(form).nextStartedActivity
        assertEquals(AddCompanyActivity::class.java.name, company.component?.className)
        assertTrue(company.getBooleanExtra("isFromCreateProfile", false))
    }

    @Test
    fun createProfileFromScannedCard() {
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA)
        val scan = launch<ScanCardCreateProfileActivity>(Intent(app, ScanCardCreateProfileActivity::class.java))
        compose.onNodeWithText("Take Photo").performClick()
        val camera = shadowOf(scan).nextStartedActivityForResult
        val photo = Bitmap.createBitmap(40, 24, Bitmap.Config.ARGB_8888)
        shadowOf(scan).receiveResult(camera.intent, Activity.RESULT_OK, Intent().putExtra("data", photo))
        waitFor("the profile form") { shadowOf(scan).peekNextStartedActivity() != null }

        val profile = TestBackend.stub.profile(userId)!!
        assertTrue(TestBackend.stub.company(userId) != null)
        assertTrue(TestBackend.stub.businessCard(userId) != null)
        val next = shadowOf(scan).nextStartedActivity
        assertEquals(EditProfileActivity::class.java.name, next.component?.className)
        assertTrue(next.getBooleanExtra("isAfterScanningCard", false))
        val userData = next.getParcelableExtra("userData", ProfileModel.ProfileData::class.java)!!
        assertEquals(profile.get("personal_id").asString, userData.personalId)
        assertEquals("Asha", userData.fullName)
    }

    @Test
    fun editProfile() {
        val created = runBlocking {
            RetrofitInstance.apiService.createProfile(
                ProfileModel.ProfileData(null, null, "Asha", "Designer", "555 0101", emptyList(), null, null,
                    null, null, null, null, null, null, null, null, null, null, null, null)
            ).data.profile
        }
        val form = launch<EditProfileActivity>(
            Intent(app, EditProfileActivity::class.java).putExtra("userData", created)
        )
        compose.onNodeWithText("Designer").performTextReplacement("Art Director")
        save()
        waitFor("the form to close") { form.isFinishing }

        assertEquals("Profile Updated Successfully", ShadowToast.getTextOfLatestToast())
        assertEquals("Art Director", TestBackend.stub.profile(userId)!!.get("job_title").asString)
        assertEquals("555 0101", TestBackend.stub.profile(userId)!!.get("primary_phone").asString)
    }

    @Test
    fun scanWithoutCameraPermission() {
        val start = launch<CreateProfileActivity>(Intent(app, CreateProfileActivity::class.java))
        compose.onNodeWithText("Scan your\nBusiness Card").performClick()
        val request = shadowOf(start).lastRequestedPermission
        start.onRequestPermissionsResult(request.requestCode, request.requestedPermissions,
            intArrayOf(PackageManager.PERMISSION_DENIED))
        compose.waitForIdle()

        assertEquals("Camera permission is required to scan cards", ShadowToast.getTextOfLatestToast())
        assertEquals(null, shadowOf(start).nextStartedActivity)
    }

    @Test
    fun unreadableCardImage() {
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA)
        val scan = launch<ScanCardCreateProfileActivity>(Intent(app, ScanCardCreateProfileActivity::class.java))
        compose.onNodeWithText("Choose from Gallery").performClick()
        val picker = shadowOf(scan).nextStartedActivityForResult
        val missing = Uri.fromFile(File(app.cacheDir, "no-such-card.png"))
        shadowOf(scan).receiveResult(picker.intent, Activity.RESULT_OK, Intent().setData(missing))
        waitFor("the toast") { ShadowToast.getTextOfLatestToast() != null }

        assertEquals("Failed to load image", ShadowToast.getTextOfLatestToast())
        assertEquals(null, TestBackend.stub.profile(userId))
    }
}
