/*
 * Fills the phone state with the initial number only when the state is empty and that number is
 * not.
 */
package com.biz.bizworld.activities

import androidx.compose.runtime.MutableState

fun initPhoneTextIfEmpty(
    phoneTextState: MutableState<String>,
    initialPhone: String
) {
    if (
        phoneTextState.value.isEmpty() &&
        initialPhone.isNotEmpty()
    ) {
        phoneTextState.value = initialPhone
    }
}
