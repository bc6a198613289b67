/*
 * Runs the card-image fetch through callApi, with the loading flag passed in as two separate
 * callbacks.
 */
package com.biz.bizworld.activities

import android.content.Context
import androidx.compose.runtime.MutableState
import com.biz.bizworld.utils.callApi
import kotlinx.coroutines.CoroutineScope

fun loadBusinessCard(
    scope: CoroutineScope,
    context: Context,
    isLoading: MutableState<Boolean>,
    imagePath: MutableState<String?>
) {
    // The first lambda sets loading on and the second sets it off. callApi decides when each runs
    // relative to the fetch.
    callApi(
        scope,
        context,
        { isLoading.value = true },
        { isLoading.value = false },
    ) { fetchAndSetCardImage(imagePath) }
}
