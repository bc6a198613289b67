/*
 * Fetches the business card from the server and stores its image path in state. It reads nothing
 * from the gallery itself.
 */
package com.biz.bizworld.activities

import androidx.compose.runtime.MutableState
import com.biz.bizworld.utils.RetrofitInstance
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

suspend fun fetchAndSetCardImageFromGallery(
    imagePath: MutableState<String?>,
) {
    val api = RetrofitInstance.apiService
    val res = api.fetchBusinessCard()

    // The code matches fetchAndSetCardImage: a failed response leaves the path unchanged, and a
    // successful one with no data sets it to null.
    if (res.success) {
        withContext(Dispatchers.Main) {
            imagePath.value = res.data?.cardImage
        }
    }
}
