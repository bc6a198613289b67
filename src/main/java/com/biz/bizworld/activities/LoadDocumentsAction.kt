/*
 * Fetches documents through the API service and writes the returned data into Compose state,
 * passing callApi two hooks that set and clear a shared loading flag.
 */
package com.biz.bizworld.activities

import android.content.Context

import androidx.compose.runtime.MutableState

import com.biz.bizworld.data.model.DocumentModel
import com.biz.bizworld.utils.RetrofitInstance
import com.biz.bizworld.utils.callApi

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

internal class LoadDocumentsAction(
    private val scope: CoroutineScope,
    private val context: Context,
    private val isLoading: MutableState<Boolean>,
    private val documentResponse: MutableState<DocumentModel.DocumentData?>
) {
    /**
     * As an invoke operator, an instance is called like a function, for example loadDocuments().
     */
    suspend operator fun invoke() {
        callApi(
            scope,
            context,
            { isLoading.value = true },
            { isLoading.value = false }
        ) {
            val response = RetrofitInstance.apiService.fetchMyDocuments()
            // On an unsuccessful response nothing is written, so documentResponse keeps its
            // previous value.
            if (response.success) {
                // Publish the result on the main thread
                withContext(Dispatchers.Main) {
                    documentResponse.value = response.data
                }
            }
        }
    }
}
