/*
 * Shows the given error message as a long toast when invoked as a suspend block; the scope
 * argument is not used.
 */
package com.biz.bizworld.activities

import android.content.Context
import android.widget.Toast

import kotlinx.coroutines.CoroutineScope

internal class HandleBizCardErrorToast(
    private val context: Context,
    private val errorMessage: String,
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        Toast.makeText(context, errorMessage, Toast.LENGTH_LONG).show()
    }
}
