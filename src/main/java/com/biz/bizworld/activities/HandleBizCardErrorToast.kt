package com.biz.bizworld.activities

import android.content.Context
import android.widget.Toast

import kotlin.jvm.internal.Ref

import kotlinx.coroutines.CoroutineScope

internal class HandleBizCardErrorToast(
    private val context: Context,
    private val errorMessage: Ref.ObjectRef<String>,
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        // Reads the shared ref when the block runs, so the latest assigned message is shown.
        Toast.makeText(context, errorMessage.element, Toast.LENGTH_LONG).show()
    }
}
