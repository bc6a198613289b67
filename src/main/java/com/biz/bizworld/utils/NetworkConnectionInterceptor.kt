/*
 * Checks NetworkUtils before each request and throws NoConnectivityException rather than sending
 * when no network is reported.
 */
package com.biz.bizworld.utils

import android.content.Context
import okhttp3.Interceptor
import okhttp3.Response

class NetworkConnectionInterceptor(private val context: Context) : Interceptor {
    override fun intercept(chain: Interceptor.Chain): Response {
        if (!NetworkUtils.isNetworkAvailable(context))
            throw NoConnectivityException()

        return chain.proceed(chain.request().newBuilder().build())

    }

}
