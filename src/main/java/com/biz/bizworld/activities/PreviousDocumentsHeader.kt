/*
 * Draws the heading for previously uploaded documents as a lazy list item, using the activity's
 * SectionHeader.
 */
package com.biz.bizworld.activities

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable

class PreviousDocumentsHeader(
    private val activity: UploadDocumentsActivity

) {
    @Composable
    operator fun LazyItemScope.invoke() {
        activity.SectionHeader("Previously Uploaded Documents")
    }
}
