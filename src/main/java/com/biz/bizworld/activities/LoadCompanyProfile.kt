/*
 * Fetches personal and company details for an id and publishes the response through a Compose
 * state holder.
 */
package com.biz.bizworld.activities

import androidx.compose.runtime.MutableState

import com.biz.bizworld.data.model.LoginSignUpModel
import com.biz.bizworld.data.model.PersonalAndCompanyDetailsObject
import com.biz.bizworld.utils.RetrofitInstance

suspend fun loadCompanyProfile(
    personalId: String,
    response: MutableState<LoginSignUpModel.BaseResponse<PersonalAndCompanyDetailsObject.ApiData>?>
) {
    val api = RetrofitInstance.apiService
    // If the call throws, the assignment never runs and response keeps its previous value.
    response.value = api.fetchPersonalAndCompanyDetails(personalId)
}
