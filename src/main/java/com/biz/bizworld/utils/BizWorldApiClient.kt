/*
 * Builds one Retrofit instance with Gson conversion on first use. It creates BizWorldApiService
 * from that instance when apiService is first read, and both lazy blocks run only once.
 */
package com.biz.bizworld.utils

import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory

object BizWorldApiClient {
    private val retrofit: Retrofit by lazy {
        Retrofit.Builder()
            .baseUrl("https://admin.cardlink.example/")
            .addConverterFactory(GsonConverterFactory.create())
            .build()
    }

    val apiService: BizWorldApiService by lazy {
        retrofit.create(BizWorldApiService::class.java)
    }
}
