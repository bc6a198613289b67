/*
 * Remove handler for one row: it deletes the entry at its index, but only while more than one
 * entry remains.
 */
package com.biz.bizworld.activities

import androidx.compose.runtime.snapshots.SnapshotStateList

class RemoveDocumentClick(
    private val documentList: SnapshotStateList<DocumentData>,
    private val index: Int
) : () -> Unit {
    override fun invoke() {
        if (documentList.size > 1) {
            documentList.removeAt(index)
        }
    }
}
