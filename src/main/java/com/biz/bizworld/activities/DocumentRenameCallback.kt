/*
 * Rename handler for one row: writes a renamed copy of the captured document back at its index in
 * the snapshot list.
 */
package com.biz.bizworld.activities

import androidx.compose.runtime.snapshots.SnapshotStateList

class DocumentRenameCallback(
    private val documentList: SnapshotStateList<DocumentData>,
    private val index: Int,
    private val document: DocumentData
) : (String) -> Unit {

    override fun invoke(newName: String) {
        documentList[index] = document.copy(name = newName)
    }
}
