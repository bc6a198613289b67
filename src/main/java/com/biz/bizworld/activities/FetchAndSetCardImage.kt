/*
 * Fetches the business card from the API and copies its card image path into the given Compose
 * state on the main dispatcher.
 */
package com.biz.bizworld.activities

import androidx.compose.runtime.MutableState
import com.biz.bizworld.utils.RetrofitInstance
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

suspend fun fetchAndSetCardImage(imagePath: MutableState<String?>) {
    val api = RetrofitInstance.apiService
    val res = api.fetchBusinessCard()
    // A failed response leaves imagePath unchanged.
    if (res.success) {
        withContext(Dispatchers.Main) {
            // A missing card image clears the preview path
            imagePath.value = res.data?.cardImage
        }
    }
}
