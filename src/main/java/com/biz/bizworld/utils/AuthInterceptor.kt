/*
 * OkHttp interceptor that calls tokenProvider on every request, so a new token takes effect on the
 * next call. With a non-empty token, the request is rebuilt with a Bearer Authorization header and
 * a JSON Content-Type, replacing any existing values; otherwise it proceeds unchanged.
 */
package com.biz.bizworld.utils

import android.util.Log
import okhttp3.Interceptor
import okhttp3.Response

class AuthInterceptor(private val tokenProvider: () -> String?) : Interceptor {
    override fun intercept(chain: Interceptor.Chain): Response {
        val original = chain.request()
        val token = tokenProvider()
        // Logs only whether a token exists, never the token itself.
        Log.d("AuthInterceptor", "Token found: ${!token.isNullOrEmpty()}")


        if (token.isNullOrEmpty()) return chain.proceed(original)

        val newRequest = original.newBuilder()
            .header("Authorization", "Bearer $token")
            .header("Content-Type", "application/json")
            .build()
        return chain.proceed(newRequest)
    }
}
