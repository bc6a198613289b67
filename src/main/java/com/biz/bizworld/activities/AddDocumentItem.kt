/*
 * Renders a dashed-outline button at the end of a lazy list that appends a blank DocumentData to
 * the shared snapshot list, so every composable reading that list recomposes with one more row; a
 * 20 dp spacer follows the button.
 */
package com.biz.bizworld.activities

import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.snapshots.SnapshotStateList
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.unit.dp
import com.biz.bizworld.R
import com.biz.bizworld.utils.BZButtonWithImage
import com.biz.bizworld.utils.VerticalSpacer
import com.biz.bizworld.utils.bizPurple
import com.biz.bizworld.utils.dashedBorder

@Composable
fun LazyItemScope.AddDocumentItem(documentList: SnapshotStateList<DocumentData>) {
    // Appending at the end rather than inserting keeps the indexes of existing rows unchanged, so
    // index-based handlers built for earlier rows still point at the same entries.
    BZButtonWithImage(
        text = "Add Another Document",
        onClick = { documentList.add(DocumentData()) },
        modifier = Modifier
            .padding(horizontal = 30.dp)
            .fillMaxWidth()
            .dashedBorder(bizPurple, 2.dp, cornerRadius = 16.dp,dashLength = 10.dp,gapLength = 10.dp),
        backgroundColor = colorResource(R.color.white),
        textColor = colorResource(R.color.biz_primary),
        borderColor = colorResource(R.color.white),
        iconTint = colorResource(R.color.biz_primary),
        imageResId =R.drawable.plus,
    )
    VerticalSpacer(20)
}
