/*
 * Draws one row of the uploaded-documents list: a full-width Row with 16dp side and 8dp vertical
 * padding, and 10dp between the activity's FileItem cells. The row draws every document it is
 * given. Keeping chunks small is left to the caller.
 */
package com.biz.bizworld.activities

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import com.biz.bizworld.data.model.DocumentModel

/**
 * One row of previously uploaded documents, drawn as one lazy item: the one or two files of a chunk
 * side by side.
 */
@Composable
fun LazyItemScope.DocumentsRowItem(rowDocuments: List<DocumentModel.Documents>, activity: UploadDocumentsActivity) {
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .padding(horizontal = 16.dp, vertical = 8.dp),
        horizontalArrangement = Arrangement.spacedBy(10.dp),
    ) {
        rowDocuments.forEach { document -> activity.FileItem(file = document) }
    }
}
