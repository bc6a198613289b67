/*
 * Shows the sign-in screen and decides where a user with stored credentials goes next. onCreate
 * asks LoginSignUpViewModel to check stored auth, then collects its uiState, and each time
 * isAuthenticated becomes true it runs checkAndSyncData. That method reads PersonalId and
 * CompanyId from PreferenceManager and opens profile creation, opens the dashboard, or first
 * fetches details from the server. Greeting draws the logo and buttons; the Google button runs the
 * GoogleSignIn intent and passes any ID token to viewModel.handleGoogleSignIn. Two Compose states
 * made in setContent are shared by the effect, the Retry button and checkAndSyncData, and a failed
 * fetch leaves Retry and Log out on screen.
 */
package com.biz.bizworld.activities

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.util.Log
import android.widget.Toast
import androidx.activity.ComponentActivity
import androidx.activity.compose.rememberLauncherForActivityResult
import androidx.activity.compose.setContent
import androidx.activity.enableEdgeToEdge
import androidx.activity.result.contract.ActivityResultContracts
import androidx.activity.viewModels
import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.Row
import androidx.compose.material3.Button
import androidx.compose.material3.OutlinedButton
import androidx.compose.material3.Scaffold
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.credentials.CredentialManager
import androidx.credentials.CustomCredential
import androidx.credentials.GetCredentialRequest
import androidx.lifecycle.lifecycleScope
import com.biz.bizworld.R
import com.biz.bizworld.utils.BZButtonWithImage
import com.biz.bizworld.utils.BZTV
import com.biz.bizworld.utils.FooterLinks
import com.biz.bizworld.utils.PreferenceManager
import com.biz.bizworld.utils.RetrofitInstance
import com.biz.bizworld.utils.SignUpLinks
import com.biz.bizworld.viewmodel.LoginSignUpViewModel
import com.biz.bizworld.viewmodel.LoginViewModelFactory
import com.google.android.gms.auth.api.signin.GoogleSignIn
import com.google.android.gms.auth.api.signin.GoogleSignInClient
import com.google.android.gms.auth.api.signin.GoogleSignInOptions
import com.google.android.gms.common.api.ApiException
import com.google.android.libraries.identity.googleid.GetGoogleIdOption
import com.google.android.libraries.identity.googleid.GoogleIdTokenCredential
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * Every route out of this screen (dashboard, profile creation, logout) calls finishAffinity, so
 * the login screen is not left behind on the back stack.
 */
class MainActivity : ComponentActivity() {

    /**
     * Built from applicationContext rather than the activity, so the shared instance does not hold
     * on to this activity; it is created on first use, when the ViewModel factory first needs it.
     */
    private val prefsManager: PreferenceManager by lazy {
        PreferenceManager.getInstance(applicationContext)
    }

    // Google SignIn code
    private val GOOGLE_WEB_CLIENT_ID = "YOUR_GOOGLE_WEB_CLIENT_ID.apps.googleusercontent.com"

    /**
     * Created on the first Google button click. requestIdToken makes the returned account carry an
     * ID token for that web client ID, which the result callback in Greeting depends on.
     */
    private val googleSignInClient: GoogleSignInClient by lazy {
        val gso = GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_SIGN_IN)
            .requestIdToken(GOOGLE_WEB_CLIENT_ID)
            .requestEmail()
            .build()
        GoogleSignIn.getClient(this, gso)
    }

    /**
     * The factory receives prefsManager, so the ViewModel reads and writes the same stored values
     * that checkAndSyncData and logout use.
     */
    private val viewModel: LoginSignUpViewModel by viewModels {
        LoginViewModelFactory(prefsManager)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        enableEdgeToEdge()
        // Runs on every onCreate, including after recreation; the LaunchedEffect below reacts to
        // whatever isAuthenticated value the ViewModel publishes.
        viewModel.checkInitialAuthStatus()

        setContent {
            val uiState by viewModel.uiState.collectAsState()

            // State to hold the result of the CheckCompanyData call
            val isCheckingCompanyData = remember { mutableStateOf(false) }
            val isSyncFailed = remember { mutableStateOf(false) }

            // Keyed on isAuthenticated, so the block restarts only when that value changes. "==
            // true" treats null the same as false, leaving an undecided state on the login screen.
            LaunchedEffect(uiState.isAuthenticated) {
                // The isCheckingCompanyData guard stops a second server fetch from starting while
                // one launched by Retry is still running.
                if (uiState.isAuthenticated == true && !isCheckingCompanyData.value) {
                    // Logic: If authenticated, perform the company data check
                    checkAndSyncData(isSyncFailed, isCheckingCompanyData)
                }
            }

            Scaffold(
                modifier = Modifier.fillMaxSize(),
                containerColor = Color.Transparent
            ) { innerPadding ->
                Greeting(modifier = Modifier.padding(innerPadding))

                // After a failed sync the user is signed in but stays here: try again, or log out.
                if (isSyncFailed.value) {
                    // Placed in the same Scaffold content as Greeting, so the row shares its area,
                    // shifted down by a further 32dp.
                    Row(
                        modifier = Modifier
                            .fillMaxSize()
                            .padding(innerPadding)
                            .padding(top = 32.dp),
                        horizontalArrangement = Arrangement.SpaceEvenly
                    ) {
                        // Disabled while a fetch is in progress, so repeated taps cannot start
                        // overlapping requests.
                        Button(
                            onClick = { checkAndSyncData(isSyncFailed, isCheckingCompanyData) },
                            enabled = !isCheckingCompanyData.value
                        ) { ComposableSingletonsMainActivityKt.retryButtonContent(this) }
                        OutlinedButton(onClick = { logout() }) { ComposableSingletonsMainActivityKt.logoutButtonContent(this) }
                    }
                }
            }
        }
    }

    /**
     * Clears every stored value and opens the login screen in a new task.
     */
    private fun logout() {
        // Clearing storage first means that when the new MainActivity runs its auth check, it
        // finds no stored login.
        prefsManager.clearAll()
        val intent = Intent(this, MainActivity::class.java)
        // CLEAR_TASK together with NEW_TASK starts the fresh MainActivity in an emptied task, so
        // Back cannot return to screens from the old session.
        intent.flags = Intent.FLAG_ACTIVITY_CLEAR_TASK or Intent.FLAG_ACTIVITY_NEW_TASK
        startActivity(intent)
        finishAffinity()
    }

    /**
     * Logic: If yes call CheckCompanyData, if no navigate to ProfileCreation Page
     */
    private fun checkAndSyncData(
        isSyncFailed : MutableState<Boolean>,
        isCheckingCompanyData: MutableState<Boolean>
    ) {
        // Three outcomes: no PersonalId opens profile creation; both IDs present opens the
        // dashboard; only PersonalId (for example PersonalId "p1" with an empty CompanyId) fetches
        // details from the server first.
        val personalId = prefsManager.getString("PersonalId")
        val companyId = prefsManager.getString("CompanyId")

        // Resets the flag so the Retry and Log out row disappears while a new attempt runs; it
        // reappears only if this attempt fails.
        isSyncFailed.value = false

        if (!personalId.isNullOrEmpty()) {
            if (!companyId.isNullOrEmpty()) {
                navigateToDashboard()
            } else {
                // Set on the main thread before the coroutine starts, so a recomposition that
                // happens during the fetch already sees the button disabled.
                isCheckingCompanyData.value = true
                // Runs on the activity's lifecycleScope, so the request is cancelled if the
                // activity is destroyed; the network call runs on the IO dispatcher.
                lifecycleScope.launch(Dispatchers.IO) {
                    try {
                        // The value returned is not kept; the dashboard opens as soon as the call
                        // completes without throwing.
                        RetrofitInstance.apiService.fetchPersonalAndCompanyDetails(personalId)
                        withContext(Dispatchers.Main) {
                            // Details fetched from the server: continue to the dashboard
                            navigateToDashboard()
                        }
                    } catch (e: Exception) {
                        // Compose state and Toast are updated only after switching back to the
                        // main dispatcher.
                        withContext(Dispatchers.Main) {
                            // Mark the sync as failed
                            isSyncFailed.value = true
                            Toast.makeText(this@MainActivity, "Sync failed: ${e.message}", Toast.LENGTH_SHORT).show()
                        }
                    } finally {
                        // Runs after either outcome, so the Retry button is enabled again whether
                        // the fetch succeeded or failed.
                        withContext(Dispatchers.Main) {
                            isCheckingCompanyData.value = false
                        }
                    }
                }
            }
        } else {
            navigateToCreateProfile()
        }
    }

    @Composable
    fun Greeting(modifier: Modifier = Modifier) {

        /*
        Google SignIn code
        */
        val signInLauncher = rememberLauncherForActivityResult(
            contract = ActivityResultContracts.StartActivityForResult()
        ) { result ->

            // Read the signed-in account from the result
            val task = GoogleSignIn.getSignedInAccountFromIntent(result.data)
            // getResult throws ApiException when sign-in did not succeed, including when the user
            // cancels; the status code is shown in the toast.
            try {
                val account = task.getResult(ApiException::class.java)
                val idToken = account.idToken

                // An account can arrive without an ID token, in which case the ViewModel is not
                // called and only a toast is shown.
                if (idToken != null) {
                    // Call the ViewModel function, passing the idToken
                    viewModel.handleGoogleSignIn(idToken)
                } else {
                    Toast.makeText(this@MainActivity, "Google Sign-In failed: No ID Token found.", Toast.LENGTH_LONG).show()
                }
            } catch (e: ApiException) {
                Toast.makeText(this@MainActivity, "Google Sign-In failed: Error code ${e.statusCode}", Toast.LENGTH_LONG).show()
            }
        }

        /*
            로고 및 텍스트
        */
        Column(
            modifier = modifier
                .fillMaxSize()
                .padding(horizontal = 32.dp),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.CenterHorizontally
        ) {

            // 로고가 아래쪽에 위치하도록 상단에 Spacer 추가
            Spacer(Modifier.weight(1f))

            // The weight-1 spacer above and the weight-0.25 spacer near the footer split the
            // leftover height 4:1. For example, 500dp of free space gives 400dp above the logo and
            // 100dp above the version text, which pushes the content toward the bottom.
            Image(
                painter = painterResource(id = R.drawable.logo_app_name),
                contentDescription = "App Logo",
                modifier = Modifier
                    .height(100.dp)
                    .width(250.dp),
                contentScale = ContentScale.Fit
            )

            // Logo and Title
            Spacer(modifier = Modifier.height(20.dp))

            // Title
            BZTV(
                text = "Welcome to BizWorld",
                modifier = Modifier.padding(bottom = 8.dp),
                style = TextStyle(
                    fontSize = 30.sp,
                    fontWeight = FontWeight.Bold
                ),
                color = Color.White
            )

            // Subtitle
            BZTV(
                text = "Sign in to continue your journey with us",
                modifier = Modifier.padding(bottom = 40.dp),
                style = TextStyle(
                    fontSize = 17.sp,
                    fontWeight = FontWeight.SemiBold
                ),
                color = Color(0xFFD0D0D0)
            )

            // --- Separator ---
            BZTV(
                text = "LOGIN / SIGN UP",
                modifier = Modifier.padding(bottom = 20.dp),
                style = TextStyle(
                    fontSize = 20.sp,
                    fontWeight = FontWeight.Bold
                ),
                color = Color(0xFFA9C5DE)
            )

            // 1. Continue with Email Button (New)
            BZButtonWithImage(
                text = "Continue with Email",
                onClick = { startRegistrationFromEmail() },
                modifier = Modifier
                    .fillMaxWidth(0.85f)
                    .padding(bottom = 10.dp),
                backgroundColor = Color.Transparent,
                borderColor = Color.Cyan,
                textColor = Color.Cyan,
                imageResId = R.drawable.email
            )

            // 2. Conttinue with Google Button
            BZButtonWithImage(
                text = "Continue with Google",
                onClick = {

                    // 1. Clear cache
                    googleSignInClient.signOut().addOnCompleteListener {

                        // 2. Launch sign-in
                        val signInIntent = googleSignInClient.signInIntent
                        // Called from the signOut completion listener, which fires whether signOut
                        // succeeded or failed. Signing out first makes the account picker appear
                        // instead of silently reusing the last account.
                        signInLauncher.launch(signInIntent)
                    }
                },
                modifier = Modifier.fillMaxWidth(0.85f),
                backgroundColor = Color.Transparent,
                textColor = Color.Cyan,
                borderColor = Color.Cyan,
                imageResId = R.drawable.google
            )

            // ---- Separater ---
            BZTV(
                text = "or",
                modifier = Modifier.padding(vertical = 16.dp),
                style = TextStyle(fontSize = 14.sp),
                color = Color(0xFFA9C5DE)
            )

            // Links
            SignUpLinks(
                onSignInClick = { startRegistrationFromEmail() },
                14
            )

            // Version 1.0 as well as About and Terms & Conditions links...
            Spacer(modifier = Modifier.weight(0.25f))
            // Buttons above use fillMaxWidth(0.85f) of the padded column. On a 400dp-wide screen,
            // 400 − 2×32 = 336dp of content width gives buttons about 285.6dp wide.
            BZTV(
                text = "Version 1.0",
                modifier = Modifier.padding(bottom = 16.dp),
                style = TextStyle(fontSize = 14.sp),
                color = Color(0xFFA9C5DE)
            )

            // Terms only shows a toast; About opens BizCardDetailActivity on top of this screen
            // without finishing it.
            FooterLinks(
                onTermsConditionClick = { Toast.makeText(this@MainActivity, "Terms & conditions Clicked", Toast.LENGTH_SHORT).show() },
                onAboutClick = {
                    val intent = Intent(this@MainActivity, BizCardDetailActivity::class.java)
                    startActivity(intent)
                }
            )

            Spacer(modifier = Modifier.height(32.dp))
        }
    }

    /**
     * Uses Credential Manager instead of GoogleSignInClient. setFilterByAuthorizedAccounts(false)
     * offers every Google account on the device, not only those that signed in to the app before.
     */
    suspend fun doGoogleSignIn(context: Context) {
        val credentialManager = CredentialManager.create(context)

        // 요청 옵션 설정
        val googleIdOption = GetGoogleIdOption.Builder()
            .setFilterByAuthorizedAccounts(false)
            .setServerClientId("YOUR_GOOGLE_SERVER_CLIENT_ID.apps.googleusercontent.com")
            .build()

        val request = GetCredentialRequest.Builder()
            .addCredentialOption(googleIdOption)
            .build()

        // 실제 로그인 시도
        try {
            val result = credentialManager.getCredential(
                context = context,
                request = request
            )

            // 응답 처리
            val credential = result.credential
            // Only a CustomCredential of the Google ID token type is parsed. Any other credential
            // type is ignored, and failures from getCredential are logged rather than thrown.
            if (credential is CustomCredential &&
                credential.type == "com.google.android.libraries.identity.googleid.TYPE_GOOGLE_ID_TOKEN_CREDENTIAL") {
                GoogleIdTokenCredential.createFrom(credential.data)
                Log.d("Auth", "Success! Token received")
            }
        } catch (e: Exception) {
            Log.e("Auth", "Error: ${e.message}")
        }
    }

    /**
     * Get started from Email
     */
    private fun startRegistrationFromEmail() {
        // This activity is not finished here, so Back from the email flow returns to this screen.
        val intent = Intent(this, RegistrationFromEmailActivity::class.java)
        startActivity(intent)
    }

    /**
     * Post click on Login screen to Dashboard after Login success
     * before it has to pass through Profile creation
     */
    internal fun navigateToDashboard() {
        // Create Intent to move from MainActivity to DashboardActivity
        val intent = Intent(this, DashboardActivity::class.java)
        startActivity(intent)
        // finishAffinity finishes this activity and any below it in the task that share its
        // affinity, so Back from the dashboard exits instead of returning to login.
        finishAffinity()
    }

    /**
     * After login forward for creating profile
     */
    private fun navigateToCreateProfile() {
        // Create Intent to move from MainActivity to CreateProfileActivity
        val intent = Intent(this, CreateProfileActivity::class.java)
        startActivity(intent)
        // Ends this screen the same way as navigateToDashboard, so profile creation also cannot
        // return to login with Back.
        finishAffinity()
    }
}
