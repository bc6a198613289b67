/*
 * Runs sign-in, sign-up, Google sign-in and the email check against the remote API, and exposes
 * the result as one immutable AuthUiState flow. Every network action goes through launchApi, which
 * sets isLoading, runs the request on the IO dispatcher and turns exceptions into errorMessage
 * text. A successful login, from any of the three routes, ends in handleAuthResponse. That method
 * writes tokens and user fields to PreferenceManager and then emits NavigationAction.AuthSuccess.
 * The screen must call resetNavigationAction after acting on a navigation value, and clearError
 * after showing an error, or the same state is seen again.
 */
package com.biz.bizworld.viewmodel

import android.util.Log
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.biz.bizworld.data.model.LoginSignUpModel
import com.biz.bizworld.utils.NoConnectivityException
import com.biz.bizworld.utils.PreferenceManager
import com.biz.bizworld.utils.RetrofitInstance
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.update
import org.json.JSONObject
import retrofit2.HttpException

class LoginSignUpViewModel(
    private val prefsManager: PreferenceManager
) : ViewModel() {

    /**
     * Changed only through update, which applies each copy atomically, so writes from the IO
     * coroutine and the main thread do not lose each other's fields.
     */
    private val _uiState = MutableStateFlow(AuthUiState())
    val uiState: StateFlow<AuthUiState> = _uiState

    companion object {
        /**
         * checkInitialAuthStatus reads back the key that handleAuthResponse writes here, so a
         * stored access token is what makes a later launch count as signed in.
         */
        private const val PREF_AUTH_TOKEN = "auth_token"
        private const val PREF_REFRESH_TOKEN = "auth_refresh_token"
        private const val PREF_USER_ID = "user_id"
    }

    /**
     * Returning to Idle stops a collector from navigating a second time when the state is
     * collected again, such as after a configuration change.
     */
    fun resetNavigationAction() {
        _uiState.update {
            it.copy(
                navigationAction = NavigationAction.Idle
            )
        }
    }

    fun checkEmail(email: String) {
        launchApi {
            val api = RetrofitInstance.getNoAuthApiService()
            val request = LoginSignUpModel.checkEmailRequest(
                email = email
            )
            // The result is read in three ways: success goes to sign-up, an unsuccessful reply
            // with status 200 goes to login, and anything else is an error.
            val res = api.checkEmail(request)

            if (res.success) {
                _uiState.update {
                    it.copy(
                        navigationAction = NavigationAction.SignUp(
                            email
                        )
                    )
                }
            } else if (res.status == 200) {
                // For example, success=false with status=200 gives Login(email), while
                // success=false with status=404 shows res.message, or "Email check failed." when
                // that is null.
                _uiState.update {
                    it.copy(
                        navigationAction = NavigationAction.Login(
                            email
                        )
                    )
                }
            } else {
                _uiState.update {
                    it.copy(
                        errorMessage = res.message
                            ?: "Email check failed."
                    )
                }
            }
        }
    }



    fun login(email: String, password: String) {
        authenticate(
            LoginSignUpModel.LoginRequest(email, password)
        )
    }


    fun signUp(email: String, name: String, password: String) {
        register(
           LoginSignUpModel.SignUpRequest(email, name, password)
        )
    }

    fun handleGoogleSignIn(idToken: String){
        launchApi {
            val request= GoogleAuthRequest(
                idToken
            )
            Log.d("TAG", "handleGoogleSignIn")
            val api= RetrofitInstance.getNoAuthApiService()
            val response= api.signInWithGoogle(request)
            // A failed response leaves navigationAction untouched, so the screen stays where it is
            // and only shows the error.
            if (!response.success){
                _uiState.update {
                    it.copy(isAuthenticated = false, errorMessage = response.message?:"Google Authentication failed.")
                }
            }else{
                handleAuthResponse(
                    response.data
                )
            }
        }
    }
    //-----------------------------
    // AUTH OPERATIONS
    // ---------------------------------------------------------

    private fun authenticate(request: LoginSignUpModel.LoginRequest) {
        launchApi {
            val res = RetrofitInstance.getNoAuthApiService().login(request)

            if (!res.success) {
                _uiState.update {
                    it.copy(
                        isAuthenticated = false,
                        errorMessage = res.message ?: "Authentication failed."
                    )
                }
            } else {
                handleAuthResponse(res.data)
            }
        }
    }


    private fun register(request: LoginSignUpModel.SignUpRequest) {

        launchApi {
            val res = RetrofitInstance.getNoAuthApiService().register(request)

            // Both checks must pass, so a reply of success=true with any status other than 200 is
            // still treated as a failed registration.
            if (!res.success || res.status != 200 ) {
                _uiState.update {
                    it.copy(
                        isAuthenticated = false,
                        errorMessage = res.message ?: "Registration failed."
                    )
                }
            } else {
                // Auto-login after registration
                val loginRes = RetrofitInstance.getNoAuthApiService().login(
                    LoginSignUpModel.LoginRequest(
                        email = request.email,
                        password = request.password
                    )
                )

                // The second request runs inside the same launchApi block, so isLoading stays true
                // across both calls and a failure here does not undo the registration.
                if (!loginRes.success) {
                    _uiState.update {
                        it.copy(
                            isAuthenticated = false,
                            errorMessage = "Registration successful but login failed."
                        )
                    }
                } else {
                    handleAuthResponse(loginRes.data)
                }
            }
        }
    }







    private suspend fun handleAuthResponse(response: LoginSignUpModel.LoginResponse) {

        // With no user the method returns before anything is stored or emitted, so the state gets
        // no error and no navigation, and only the finally block in launchApi clears isLoading.
        if (response.user == null) return

        prefsManager.setString(PREF_AUTH_TOKEN, response.accessToken)
        prefsManager.setString(PREF_REFRESH_TOKEN, response.refreshToken)
        prefsManager.setString("Username", response.user.name)
        prefsManager.setString("QrId", response.user.qrId.toString())
        prefsManager.setString("PersonalId",response.user.personalId?.toString() ?: "")
        prefsManager.setString("Email", response.user.email.toString())
        prefsManager.setString(PREF_USER_ID, response.user.id)
        // This is reset to "false" on every login, so the flag never survives from an earlier
        // session.
        prefsManager.setString("profile_created", "false")

        // Company details are fetched only for returning users who have a personalId, and this
        // runs before AuthSuccess is emitted, so it delays navigation.
        if (!response.isNewUser && response.user.personalId != null) {
            try {
                val apiService = RetrofitInstance.apiService

                val detailsResponse = apiService.fetchPersonalAndCompanyDetails(response.user.personalId)
                // When the details call reports failure, CompanyId is not written, so any value
                // from an earlier session stays in place.
                if (detailsResponse.success) {
                    val companyId = detailsResponse.data
                        ?.info
                        ?.companyInfo
                        ?.companyId

                    // A missing companyId is stored as an empty string, which MainActivity reads
                    // as no company.
                    prefsManager.setString("CompanyId", companyId?.toString().orEmpty())
                }
            } catch (e: Exception) {
                // The exception is swallowed here, so a failed company lookup still ends in
                // AuthSuccess.
                Log.e("LoginViewModel", "Failed to fetch company details in background", e)
            }
        }


        _uiState.update {
            it.copy(
                isLoading = false,
                isAuthenticated = true,
                errorMessage = null,
                token = response.accessToken,
                navigationAction = NavigationAction.AuthSuccess
            )
        }
    }


    // ---------------------------------------------------------
    // INITIAL AUTH STATUS
    // ---------------------------------------------------------

    fun checkInitialAuthStatus() {
        // The token is only checked for being non-empty and is never validated against the server.
        // An empty token leaves the state unchanged.
        val token = prefsManager.getString(PREF_AUTH_TOKEN)
        Log.d("LoginSignUpViewModel", "checkInitialAuthStatus: Retrieved token: ${if (token.isNotEmpty()) "present" else "empty"}")

        if (token.isNotEmpty()) {
            _uiState.update {
                it.copy(
                    isAuthenticated = true,
                    token = token,
                    navigationAction = NavigationAction.AuthSuccess
                )
            }
        }
    }


    // ---------------------------------------------------------
    // LAUNCH API WRAPPER
    // ---------------------------------------------------------

    private fun launchApi(block: suspend () -> Unit) {

        // A call made while another request is loading is dropped, not queued. isLoading is set
        // here, on the caller's thread, so a second tap right after the first is dropped too.
        if (_uiState.value.isLoading) return

        // errorMessage is cleared at the start so an error from a previous attempt does not stay
        // on screen during the new request.
        _uiState.update {
            it.copy(isLoading = true, errorMessage = null)
        }

        // The specific catch branches come before the generic Exception branch, so connectivity
        // and HTTP failures get their own messages.
        viewModelScope.launch(Dispatchers.IO) {

            try {
                block()
            }

            catch (e: NoConnectivityException) {

                _uiState.update {
                    it.copy(errorMessage = "No Internet Connection")
                }

            }

            catch (e: HttpException) {

                val code = e.code()
                // The error body can be read only once, so it is kept in this local value for the
                // JSON parse below.
                val errorBody = e.response()?.errorBody()?.string()

                var message = "Something went wrong"

                // A 500 ignores the body. For other codes, a body such as {"message":"Bad
                // password"} gives "Error: Bad password", while a body that is not JSON keeps
                // "Error: Something went wrong".
                if (code == 500) {
                    message = "Server error. Please try again later."
                } else if (errorBody != null) {

                    try {
                        message = JSONObject(errorBody)
                            .optString("message", message)
                    } catch (parseError: Exception) {
                        parseError.printStackTrace()
                    }
                }

                // Only this branch switches to the main dispatcher. The other branches update the
                // flow from IO, which the atomic update allows.
                withContext(Dispatchers.Main) {
                    _uiState.update {
                        it.copy(errorMessage = "Error: $message")
                    }
                }
            }

            catch (e: Exception) {
                e.printStackTrace()

                _uiState.update {
                    it.copy(errorMessage = "Error: ${e.localizedMessage}")
                }
            }

            finally {

                // This runs after every outcome, including the early return in handleAuthResponse,
                // so isLoading cannot stay stuck and block later launchApi calls.
                _uiState.update {
                    it.copy(isLoading = false)
                }
            }
        }
    }

    /**
     * The loading guard in launchApi already clears errorMessage when a new request starts, so
     * this call is needed only to dismiss an error without retrying.
     */
    fun clearError() {
        _uiState.update { it.copy(errorMessage = null) }
    }
}
