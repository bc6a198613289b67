/*
 * Click handler for one row's upload button: it records the row index in shared state, then opens
 * the system document picker limited to images and PDFs.
 */
package com.biz.bizworld.activities

import android.net.Uri
import androidx.activity.compose.ManagedActivityResultLauncher
import androidx.compose.runtime.MutableState

class FilePickerClick(
        private val index: Int,
        private val fileLauncher: ManagedActivityResultLauncher<Array<String>, Uri>,
        private val currentSelectionIndex: MutableState<Int?>
) : () -> Unit {
    override fun invoke() {
        // Remember which row the picked file belongs to
        currentSelectionIndex.value = index
        fileLauncher.launch(arrayOf("image/*", "application/pdf"))
    }
}
