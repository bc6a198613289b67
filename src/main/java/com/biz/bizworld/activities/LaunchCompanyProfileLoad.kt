/*
 * Starts a company profile load through launchApi, passing along the caller's coroutine scope and
 * context.
 */
package com.biz.bizworld.activities

import android.content.Context

import androidx.compose.runtime.MutableState

import com.biz.bizworld.data.model.LoginSignUpModel
import com.biz.bizworld.data.model.PersonalAndCompanyDetailsObject
import com.biz.bizworld.utils.launchApi

import kotlinx.coroutines.CoroutineScope

fun launchCompanyProfileLoad(
    scope: CoroutineScope,
    context: Context,
    personalId: String,
    response: MutableState<LoginSignUpModel.BaseResponse<PersonalAndCompanyDetailsObject.ApiData>?>
) {
    launchApi(scope, context) {
        // The result is not returned; it is written into the response state passed in.
        loadCompanyProfile(personalId, response)
    }
}
