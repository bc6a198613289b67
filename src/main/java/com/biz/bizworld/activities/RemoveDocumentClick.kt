package com.biz.bizworld.activities

class RemoveDocumentClick(
    private val documentList: androidx.compose.runtime.snapshots.SnapshotStateList<DocumentData>,
    private val index: Int
) : () -> Unit {
    override fun invoke() {
        // Always keeps at least one row; a tap on the last remaining row does nothing.
        if (documentList.size > 1) {
            documentList.removeAt(index)
        }
    }
}
