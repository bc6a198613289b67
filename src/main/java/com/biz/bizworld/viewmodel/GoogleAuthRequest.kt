/*
 * Holds only the ID token string needed for Google authentication.
 */
package com.biz.bizworld.viewmodel

data class GoogleAuthRequest(
    val idToken: String
)
