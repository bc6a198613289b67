/*
 * Supplies LoginSignUpViewModel with the given PreferenceManager; requests for any other ViewModel
 * class throw IllegalArgumentException.
 */
package com.biz.bizworld.viewmodel

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import com.biz.bizworld.utils.PreferenceManager

class LoginViewModelFactory(private val prefsManager: PreferenceManager) : ViewModelProvider.Factory {
    override fun <T : ViewModel> create(modelClass: Class<T>): T {
        // isAssignableFrom also accepts a supertype, so asking for ViewModel itself returns this
        // one too.
        if (modelClass.isAssignableFrom(LoginSignUpViewModel::class.java)) {
            @Suppress("UNCHECKED_CAST")
            return LoginSignUpViewModel(prefsManager) as T
        }
        throw IllegalArgumentException("Unknown ViewModel class")
    }
}
