/*
 * Auth result model; token, userId and message are nullable, so any may be absent.
 */
package com.biz.bizworld.utils

data class AuthResponse(
    val success: Boolean,
    val token: String?,
    val userId: String?,
    val message: String?
)
