/*
 * Passes base64 card data, a shared loading flag and the activity to handleCardApi, then gives its
 * result to launchApi.
 */
package com.biz.bizworld

import android.content.Context
import androidx.compose.runtime.MutableState
import com.biz.bizworld.utils.launchApi
import kotlinx.coroutines.CoroutineScope

fun handleCardLaunch(
        scope: CoroutineScope,
        context: Context,
        base64: String,
        isLoading: MutableState<Boolean>,
        activity: ScanCardCreateProfileActivity
) {
    // handleCardApi is evaluated first, before launchApi receives it with scope and context.
    launchApi(
            scope,
            context,
            handleCardApi(
                    base64 = base64,
                    isLoading = isLoading,
                    activity = activity,
                    context = context
            )
    )
}
