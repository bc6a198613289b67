/*
 * Models each login screen step as a sealed state, with the data states carrying the email or name
 * entered so far.
 */
package com.biz.bizworld.activities

// States of the login screen
sealed class LoginScreenState {
    object InitialButtons : LoginScreenState()
    data class EmailInput(val isEmailFlow: Boolean) : LoginScreenState()
    data class LoginScreen(val email: String) : LoginScreenState()
    data class SignUpScreen(val email: String) : LoginScreenState()
    /**
     * The only state that holds both email and name, so both must be supplied to create it.
     */
    data class PasswordScreen(val email: String, val name: String) : LoginScreenState()
    object AuthSuccess : LoginScreenState()
}
