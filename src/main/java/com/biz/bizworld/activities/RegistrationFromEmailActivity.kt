/*
 * Runs an email-first sign-in and sign-up flow in Compose, backed by a view model built with
 * shared preferences. The activity asks the view model for the stored auth status, then shows one
 * screen chosen by a local LoginScreenState value. Navigation actions in the view model's uiState
 * move that value to the login or sign-up screen. Sign-up collects a name and then two passwords.
 * Reaching AuthSuccess starts MainActivity in a new task and closes this activity. Loading shows a
 * spinner and error messages show as toasts.
 */
package com.biz.bizworld.activities

import android.content.Intent
import android.os.Bundle
import android.util.Log
import android.widget.Toast
import androidx.activity.ComponentActivity
import androidx.activity.compose.setContent
import androidx.activity.enableEdgeToEdge
import androidx.activity.viewModels
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.unit.dp
import com.biz.bizworld.ui.theme.BizWorldTheme
import com.biz.bizworld.utils.LoginPasswordCard
import com.biz.bizworld.utils.ShowEmailLayout
import com.biz.bizworld.utils.SignUpCard
import com.biz.bizworld.utils.SignUpPasswordSumission
import com.biz.bizworld.utils.PreferenceManager
import com.biz.bizworld.viewmodel.LoginSignUpViewModel
import com.biz.bizworld.viewmodel.LoginViewModelFactory
import com.biz.bizworld.viewmodel.NavigationAction

class RegistrationFromEmailActivity : ComponentActivity() {

    /**
     * Lazy, so applicationContext is read only after the activity is attached, when the view model
     * factory first needs it.
     */
    private val prefsManager by lazy {
        PreferenceManager.getInstance(applicationContext)
    }
    /**
     * The factory runs only when no view model exists for this activity yet, so the instance and
     * its uiState survive configuration changes.
     */
    private val viewModel: LoginSignUpViewModel by viewModels {
        LoginViewModelFactory(prefsManager)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        enableEdgeToEdge()
        viewModel.checkInitialAuthStatus()

        setContent {
            BizWorldTheme {
                SetupRegistration(viewModel)
            }
        }
    }

    override fun onBackPressed() {
        super.onBackPressed()

        finish()
    }

    @Composable
    fun SetupRegistration(
        viewModel: LoginSignUpViewModel, modifier: Modifier = Modifier
    ) {
        val uiState by viewModel.uiState.collectAsState()
        val context = LocalContext.current
        // remember keeps this value across recompositions but not across activity recreation, when
        // it is rebuilt from the current uiState.
        val screenState = remember {
            mutableStateOf<LoginScreenState>(
                if (uiState.isAuthenticated) LoginScreenState.AuthSuccess
                else LoginScreenState.EmailInput(true)
            )
        }

        // Handle navigation actions
        LaunchedEffect(uiState.navigationAction) {
            // This effect restarts only when navigationAction changes, so each handled action is
            // followed by resetNavigationAction to let the same kind of action fire again later.
            when (val action = uiState.navigationAction) {
                is NavigationAction.Login -> {
                    // Opens the password login screen with the email already entered.
                    screenState.value = LoginScreenState.LoginScreen(action.email)
                    viewModel.resetNavigationAction()
                }

                is NavigationAction.SignUp -> {
                    screenState.value =
                        LoginScreenState.SignUpScreen(action.email)
                    viewModel.resetNavigationAction()
                }

                // Signed in: tokens are stored, so a fresh MainActivity finds the token and runs
                // checkAndSyncData, which routes to profile creation or the dashboard.
                NavigationAction.AuthSuccess -> {
                    screenState.value = LoginScreenState.AuthSuccess
                    viewModel.resetNavigationAction()
                    val intent = Intent(context, MainActivity::class.java)
                    // CLEAR_TASK together with NEW_TASK empties the current task, so pressing back
                    // in MainActivity cannot return to this registration flow.
                    intent.flags = Intent.FLAG_ACTIVITY_CLEAR_TASK or Intent.FLAG_ACTIVITY_NEW_TASK
                    startActivity(intent)
                    finish()
                }

                NavigationAction.Idle -> {
                    // No action needed
                }
            }
        }

        // Keyed on the message, so the same error twice in a row shows only one toast unless the
        // value changes in between.
        LaunchedEffect(uiState.errorMessage) {
            uiState.errorMessage?.let { error ->
                Toast.makeText(this@RegistrationFromEmailActivity, error, Toast.LENGTH_SHORT).show()
            }
        }

// Loading indicator
        if (uiState.isLoading) {
            // The spinner is drawn in addition to the current screen, not in place of it, so the
            // form stays composed while a request runs.
            Box(modifier = Modifier.fillMaxSize(), contentAlignment = Alignment.Center) {
                CircularProgressIndicator()
            }
        }

        // InitialButtons draws nothing here; only the other states render a card.
        when (val state = screenState.value) {
            is LoginScreenState.InitialButtons -> {

            }

            is LoginScreenState.LoginScreen -> {
                LoginPasswordCard(
                    context,
                    state.email,
                    modifier.padding(vertical = 40.dp),
                    onLoginClick = { email, password ->
                        viewModel.login(email, password)
                    },
                    switchToSigUp = { email ->
                        screenState.value = LoginScreenState.SignUpScreen(email)
                    }
                )
            }

            is LoginScreenState.PasswordScreen -> {
                SignUpPasswordSumission(state.email, state.name, modifier.padding(vertical = 40.dp),
                    onSignUpClick = { email, name, passwd, cpass ->

                        if (passwd.length < 6 || cpass.length < 6) {
                            Toast.makeText(
                                context,
                                "Password must be atleast 6 characters",
                                Toast.LENGTH_LONG
                            ).show()
                        } else if (passwd != cpass) {
                            Toast.makeText(
                                context,
                                "Passwords do not match",
                                Toast.LENGTH_LONG
                            ).show()
                        } else {
                            viewModel.signUp(email, name, passwd)
                        }
                    })
            }

            is LoginScreenState.EmailInput -> {
                ShowEmailLayout(context, modifier.padding(vertical = 40.dp)) { email ->
                    // Check if email exists in system
                    viewModel.checkEmail(email)
                }
            }

            is LoginScreenState.SignUpScreen -> {
                // The callback passes the entered name as n and the email, and both go to the
                // password screen that finishes sign-up.
                SignUpCard(this@RegistrationFromEmailActivity, state.email, modifier.padding(vertical = 40.dp)) { n, email ->
                    Log.d("TAG", "SetupRegistration: $n, $email")
                    screenState.value = LoginScreenState.PasswordScreen(email, n)
                }
            }

            is LoginScreenState.AuthSuccess -> {
                // The empty box fills the screen for the short time before the activity finishes
                // and MainActivity replaces it.
                Box(
                    modifier = modifier.fillMaxSize(),
                    contentAlignment = Alignment.Center
                ) {
                }
            }
        }
    }
}
