package com.biz.bizworld.utils

import android.content.Context
import java.util.concurrent.TimeUnit
import okhttp3.Interceptor
import okhttp3.OkHttpClient
import okhttp3.logging.HttpLoggingInterceptor
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory

/**
 * Two ApiService instances share one base URL; only the first adds the auth token.
 */
object RetrofitInstance {

    // Two separate instances for authenticated and non-authenticated requests
    @Volatile
    private var authService: ApiService? = null

    /**
     * Volatile so services set by initialize are visible to getters on other threads; initialize
     * itself is not synchronized.
     */
    @Volatile
    private var noAuthService: ApiService? = null

    // Read when initialize runs, so tests can point the app at the loopback stub server.
    private fun baseUrl(): String = System.getProperty("bizworld.baseUrl", "https://service.example/")

    private fun getAuthOkHttpClient(authInterceptor: Interceptor, context: Context): OkHttpClient {
        val loggingInterceptor = HttpLoggingInterceptor().apply {
            level = HttpLoggingInterceptor.Level.BODY
            // Keep the auth token out of the logs
            redactHeader("Authorization")
        }
        val networkConnectionInterceptor = NetworkConnectionInterceptor(context)
        // 300 seconds applies to connect, read and write alike; the no-auth client keeps OkHttp's
        // 10-second defaults.
        val timeoutSeconds = 300L

        // The connection check runs first, and logging comes after auth so it sees the
        // Authorization header; that is why the header is redacted.
        return OkHttpClient.Builder()
            .addInterceptor(networkConnectionInterceptor)
            .addInterceptor(authInterceptor)
            .addInterceptor(loggingInterceptor)
            .connectTimeout(timeoutSeconds, TimeUnit.SECONDS)
            .readTimeout(timeoutSeconds, TimeUnit.SECONDS)
            .writeTimeout(timeoutSeconds, TimeUnit.SECONDS)
            .build()
    }

    // OkHttpClient for non-authenticated requests (no auth interceptor)
    private fun getNoAuthOkHttpClient(context: Context): OkHttpClient {
        // No redaction here because this client adds no Authorization header.
        val loggingInterceptor = HttpLoggingInterceptor().apply {
            level = HttpLoggingInterceptor.Level.BODY
        }
        val networkConnectionInterceptor = NetworkConnectionInterceptor(context)

        return OkHttpClient.Builder()
            .addInterceptor(networkConnectionInterceptor)
            .addInterceptor(loggingInterceptor)
            .build()
    }

    /**
     * Calling this again replaces both services; only the application context is kept.
     */
    fun initialize(context: Context, prefsManager: PreferenceManager) {
        // Passes a lambda, not the token, so the token is fetched when the interceptor asks for
        // it.
        val authInterceptor = AuthInterceptor { prefsManager.getString("auth_token") }

        // Initialize Retrofit for authenticated requests
        authService = Retrofit.Builder()
            .baseUrl(baseUrl())
            .addConverterFactory(GsonConverterFactory.create())
            .client(getAuthOkHttpClient(authInterceptor, context.applicationContext))
            .build()
            .create(ApiService::class.java)

        // Initialize Retrofit for non-authenticated requests
        noAuthService = Retrofit.Builder()
            .baseUrl(baseUrl())
            .addConverterFactory(GsonConverterFactory.create())
            .client(getNoAuthOkHttpClient(context.applicationContext))
            .build()
            .create(ApiService::class.java)
    }

    // The ApiService for authenticated requests
    val apiService: ApiService
        // Throws until initialize has run.
        get() = authService ?: throw IllegalStateException("RetrofitInstance not initialized. Call initialize(Context) first.")

    // Method to get the ApiService for non-authenticated requests
    fun getNoAuthApiService(): ApiService {
        return noAuthService ?: throw IllegalStateException("RetrofitInstance not initialized. Call initialize(Context) first.")
    }
}
