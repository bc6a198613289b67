/*
 * Robolectric tests for the company form and the card detail screen. Each test signs up a fresh
 * account in TestBackend, stores its token in preferences and records the user's id. The tests
 * fill in or edit AddCompanyActivity through Compose, then read back what the backend stored under
 * that id. saveCompanyInStub seeds a company directly over HTTP with OkHttp, so the edit and
 * detail screens have data to fetch. Because requests complete on other threads, waitFor pumps the
 * main looper and the Compose clock until a condition holds.
 */
package com.biz.bizworld

import android.app.Activity
import android.app.Application
import android.content.Intent
import android.os.Looper
import androidx.compose.ui.test.hasScrollAction
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performScrollTo
import androidx.compose.ui.test.performScrollToNode
import androidx.compose.ui.test.performTextClearance
import androidx.compose.ui.test.performTextInput
import androidx.compose.ui.test.performTextReplacement
import androidx.test.core.app.ApplicationProvider
import com.biz.bizworld.activities.AddCompanyActivity
import com.biz.bizworld.activities.BizCardDetailActivity
import com.biz.bizworld.activities.DashboardActivity
import com.biz.bizworld.data.model.ProfileModel
import com.biz.bizworld.utils.PreferenceManager
import com.biz.bizworld.utils.RetrofitInstance
import java.time.Duration
import kotlinx.coroutines.runBlocking
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.RequestBody.Companion.toRequestBody
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Before
import org.junit.BeforeClass
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast

@RunWith(RobolectricTestRunner::class)
class CompanyTest {
    @get:Rule val compose = createEmptyComposeRule()

    private val app get() = ApplicationProvider.getApplicationContext<Application>()
    private val prefs get() = PreferenceManager.getInstance(app)
    /**
     * Both fields are set in signIn before every test.
     */
    private lateinit var token: String
    private lateinit var userId: String

    companion object {
        @BeforeClass @JvmStatic fun startStub() { TestBackend.stub }

        /**
         * ACME fills three sections. The edit test checks that its leadership entry survives an
         * update that changes only the name, and the detail test scrolls to each of its values.
         */
        const val ACME = """{"company_info": {"company_name": "Acme Labs", "legal_name": "Acme Labs Pvt Ltd", "industry": "Robotics"},
            "headquarters": [{"address_line": "1 MG Road", "city": "Pune", "country": "India"}],
            "leadership": [{"name": "Ravi Kumar", "title": "CEO", "type": "founder"}]}"""
    }

    @Before
    fun signIn() {
        TestBackend.reset()
        RetrofitInstance.initialize(app, prefs)
        token = TestBackend.signUp("asha@example.com", "Asha", "secret1")
        prefs.setString("auth_token", token)
        // The backend's id for the account is the key under which company records are looked up.
        userId = TestBackend.stub.user("asha@example.com")!!.get("id").asString
    }

    private fun saveCompanyInStub(json: String) {
        // The request posts to save-company with the same bearer token the app uses, so the record
        // exists before any screen opens.
        val request = Request.Builder().url(TestBackend.stub.baseUrl + "api/auth/save-company")
            .header("Authorization", "Bearer $token")
            .post(json.toRequestBody("application/json".toMediaType())).build()
        // The call runs synchronously and close releases the response; the status code is not
        // checked.
        OkHttpClient().newCall(request).execute().close()
    }

    private fun <A : Activity> launch(intent: Intent): A = TestBackend.launch<A>(intent).also { compose.waitForIdle() }

    /**
     * With true, the form starts empty and saves with "Save". With false, it fetches the existing
     * company and saves with "Update".
     */
    private fun companyForm(isFromCreateProfile: Boolean) = launch<AddCompanyActivity>(
        Intent(app, AddCompanyActivity::class.java).putExtra("isFromCreateProfile", isFromCreateProfile)
    )

    // Runs the main looper and the compose clock until the condition holds; requests run on other threads.
    private fun waitFor(condition: () -> Boolean) {
        val end = System.currentTimeMillis() + 15_000
        while (!condition()) {
            check(System.currentTimeMillis() < end) { "Timed out" }
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50))
            compose.mainClock.advanceTimeBy(50)
            Thread.sleep(10)
        }
    }

    private fun waitForText(text: String) = waitFor { compose.onAllNodesWithText(text).fetchSemanticsNodes().isNotEmpty() }

    /**
     * The form scrolls, so each target is scrolled into view before the click.
     */
    private fun click(text: String) = compose.onNodeWithText(text).performScrollTo().performClick()

    /**
     * The non-null assertion fails the test when the backend has no company for the user.
     */
    private fun storedCompany() = TestBackend.stub.company(userId)!!

    @Test
    fun addCompanyFromProfileCreation() {
        val form = companyForm(isFromCreateProfile = true)
        compose.onNodeWithText("Company Name").performTextInput("Acme Labs")
        compose.onNodeWithText("Legal Name").performTextInput("Acme Labs Pvt Ltd")
        click("Add Headquarters")
        compose.onNodeWithText("City").performScrollTo().performTextInput("Pune")
        compose.onNodeWithText("Twiiter").performScrollTo().performTextInput("@acme") // the company has no social media yet
        // Typed as a user types: a word and a space, then the next word.
        click("Add Clients & Partners")
        compose.onNodeWithText("Clients (CSV)").performScrollTo().performTextInput("Big ")
        // The trailing space typed after the first word keeps the two words together, so the
        // stored clients list is ["Big Client"] rather than two entries.
        compose.onNodeWithText("Clients (CSV)").performTextInput("Client")
        click("Add Financials")
        compose.onNodeWithText("Subsidiaries (CSV)").performScrollTo().performTextInput("Acme ")
        compose.onNodeWithText("Subsidiaries (CSV)").performTextInput("Sub")
        // The field shows the text as typed before it is cleared.
        compose.onNodeWithText("Acme Sub").assertExists()
        // A cleared CSV field is stored as an empty array, as the later subsidiaries assertion
        // expects.
        compose.onNodeWithText("Subsidiaries (CSV)").performTextClearance()
        click("Save")
        // Peeking waits without consuming the intent, so it can still be read at the end of the
        // test.
        waitFor { shadowOf(form).peekNextStartedActivity() != null }

        val info = storedCompany().getAsJsonObject("company_info")
        assertEquals("Acme Labs", info.get("company_name").asString)
        assertEquals("Acme Labs Pvt Ltd", info.get("legal_name").asString)
        assertEquals("Pune", storedCompany().getAsJsonArray("headquarters")[0].asJsonObject.get("city").asString)
        assertEquals("@acme", storedCompany().getAsJsonObject("social_media").get("twitter").asString)
        assertEquals("[\"Big Client\"]", storedCompany().getAsJsonArray("clients_partners")[0].asJsonObject.get("clients").toString())
        assertEquals("[]", storedCompany().getAsJsonArray("financials")[0].asJsonObject.get("subsidiaries").toString())
        // CompanyId in preferences must match the id the backend assigned to the saved company.
        assertEquals(info.get("company_id").asString, prefs.getString("CompanyId"))
        assertEquals("Company Saved Successfully", ShadowToast.getTextOfLatestToast())
        assertEquals(DashboardActivity::class.java.name, shadowOf(form).nextStartedActivity.component?.className)
    }

    @Test
    fun companyAndLegalNamesAreRequired() {
        companyForm(isFromCreateProfile = true)
        click("Save")
        // Both required-name checks answer synchronously, company name first and then legal name,
        // and neither sends a request.
        assertEquals("Please Enter Company Name", ShadowToast.getTextOfLatestToast())
        compose.onNodeWithText("Company Name").performScrollTo().performTextInput("Acme Labs")
        click("Save")
        assertEquals("Please Enter Legal Name", ShadowToast.getTextOfLatestToast())
        // No company exists for the user, so neither rejected save reached the backend.
        assertNull(TestBackend.stub.company(userId))
    }

    @Test
    fun editCompanyFromOptionsFetchesAndUpdates() {
        saveCompanyInStub(ACME)
        val form = companyForm(isFromCreateProfile = false)
        // The field fills only after the fetch returns, so the test waits for the seeded name to
        // appear.
        waitForText("Acme Labs")
        // Only the company name changes; the legal name and leadership checks below prove that the
        // update kept the fetched fields.
        compose.onNodeWithText("Acme Labs").performTextReplacement("Acme Global")
        click("Update")
        waitFor { shadowOf(form).peekNextStartedActivity() != null }

        val info = storedCompany().getAsJsonObject("company_info")
        assertEquals("Acme Global", info.get("company_name").asString)
        assertEquals("Acme Labs Pvt Ltd", info.get("legal_name").asString)
        assertEquals("Ravi Kumar", storedCompany().getAsJsonArray("leadership")[0].asJsonObject.get("name").asString)
        assertEquals(info.get("company_id").asString, prefs.getString("CompanyId"))
        assertEquals("Company Updated Successfully", ShadowToast.getTextOfLatestToast())
        assertEquals(DashboardActivity::class.java.name, shadowOf(form).nextStartedActivity.component?.className)
    }

    @Test
    fun cardDetailShowsThePersonAndTheCompany() {
        // The profile is created through the app's own apiService, authorized by the token stored
        // in signIn. Every argument not needed by the assertions is null or empty.
        val personalId = runBlocking {
            RetrofitInstance.apiService.createProfile(
                ProfileModel.ProfileData(null, null, "Asha Rao", "Designer", "555 0101", emptyList(), null, null,
                    null, null, null, null, null, null, null, null, null, null, null, null)
            ).data.profile.personalId!!
        }
        saveCompanyInStub(ACME)
        // The spinner's endless animation would keep an auto-advancing clock from ever idling.
        compose.mainClock.autoAdvance = false
        launch<BizCardDetailActivity>(Intent(app, BizCardDetailActivity::class.java).putExtra("personalId", personalId))
        waitForText("Asha Rao")
        // Auto-advance is turned back on once the loaded content has replaced the spinner.
        compose.mainClock.autoAdvance = true
        compose.onNodeWithText("Designation : Designer").assertExists()
        compose.onNodeWithText("Company Name: Acme Labs").assertExists()
        // performScrollToNode fails when no item has the text, so the loop also asserts that each
        // value is present. For example, the leadership type "founder" appears as "FOUNDER".
        val list = compose.onNode(hasScrollAction())
        for (text in listOf("Acme Labs Pvt Ltd", "Robotics", "555 0101", "1 MG Road", "Pune", "FOUNDER", "Ravi Kumar")) {
            list.performScrollToNode(hasText(text))
        }
    }
}
