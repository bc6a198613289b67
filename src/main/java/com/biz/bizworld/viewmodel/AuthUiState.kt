/*
 * Authentication UI state; every field defaults, so AuthUiState() is idle, unauthenticated and
 * error-free.
 */
package com.biz.bizworld.viewmodel

data class AuthUiState(
    val isLoading: Boolean = false,
    val isAuthenticated: Boolean = false,
    val errorMessage: String? = null,
    val token: String? = null,
    val navigationAction: NavigationAction = NavigationAction.Idle
)
