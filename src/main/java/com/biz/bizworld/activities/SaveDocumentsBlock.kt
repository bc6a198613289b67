/*
 * Turns each document into a base64 data URI and sends them all in one upload request. It then
 * shows the response on the main dispatcher.
 */
package com.biz.bizworld.activities

import android.content.Context
import androidx.compose.runtime.snapshots.SnapshotStateList
import com.biz.bizworld.data.model.ProfileModel
import com.biz.bizworld.utils.RetrofitInstance
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

internal suspend fun SaveDocumentsBlock(
    documentList: SnapshotStateList<DocumentData>,
    activity: UploadDocumentsActivity,
    context: Context
) {
    // --- Prepare Upload Request ---
    val filesToUpload = mutableListOf<ProfileModel.UploadFileRequest>()
    documentList.forEach { doc ->
        val base64 = activity.uriToBase64(context, doc.fileUri!!) ?: ""
        // The extension comes from the picked file's name. For example, "scan.PDF" gives "PDF", so
        // the name "Invoice" becomes "Invoice.PDF". A name with no dot gives an empty extension.
        val extension = doc.fileName?.substringAfterLast('.', "")
            .orEmpty()
        // Append the file's extension to the name
        val finalName = if (extension.isNotEmpty()) {
            "${doc.name}.$extension"
        } else {
            doc.name
        }

        // Only "pdf", in any case, maps to application. Every other extension, including an empty
        // one, is labelled image.
        val mimeType = when (extension.lowercase()) {
            "pdf" -> "application"
            else -> "image"
        }
        // For example: "data:application/PDF;base64,…". The extension keeps its original case
        // here.
        val dataWithPrefix = "data:$mimeType/$extension;base64,$base64"

        filesToUpload.add(
            ProfileModel.UploadFileRequest(
                fileName = finalName,
                fileData = dataWithPrefix
            )
        )
    }
    val uploadRequest = ProfileModel.SaveCompanyDocuments(filesToUpload)

    val response = RetrofitInstance.apiService.uploadDocuments(uploadRequest)
    // Handle the result on the main thread
    withContext(Dispatchers.Main) {
        showUploadResult(activity, response)
    }
}
