/*
 * Closed set of navigation states: idle, login or sign-up carrying an email, and authentication
 * success.
 */
package com.biz.bizworld.viewmodel

sealed class NavigationAction {
    object Idle : NavigationAction()
    data class Login(val email: String) : NavigationAction()
    data class SignUp(val email: String) : NavigationAction()
    object AuthSuccess : NavigationAction()
}
