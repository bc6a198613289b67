/*
 * Draws the Save and Clear buttons for the document upload screen as two equal-width buttons in
 * one row. Both work on a document list and loading flag that the caller owns. Save checks the
 * list and, if it passes, runs SaveDocumentsBlock through callApi, handing it callbacks that set
 * the loading flag true and then false. Clear resets the list to one blank entry.
 */
package com.biz.bizworld.activities

import android.content.Context
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember
import androidx.compose.runtime.snapshots.SnapshotStateList
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.unit.dp
import com.biz.bizworld.R
import com.biz.bizworld.utils.BZButtonWithImage
import com.biz.bizworld.utils.callApi
import com.biz.bizworld.utils.showToast
import kotlinx.coroutines.CoroutineScope

class DocumentButtons(

    private val activity: UploadDocumentsActivity,
    private val scope: CoroutineScope,
    private val context: Context,
    private val documentList: SnapshotStateList<DocumentData>,
    private val isLoading: MutableState<Boolean>
) {
    /**
     * Declared as an extension on LazyItemScope so it can be called inside a lazy list item, which
     * also gives the buttons access to weight.
     */
    @Composable
    operator fun LazyItemScope.invoke() {
        Row(
            modifier = Modifier.fillMaxWidth(),
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.Top
        ) {
            BZButtonWithImage(
                text = "Save",
                onClick = remember(activity, scope, context) {
                    // The save label lets return@save leave only this click handler.
                    save@{
                        var allValid = true

                        // Checks every entry without stopping early. One blank name or missing
                        // file fails the whole save. An empty list passes here and is caught
                        // below.
                        documentList.forEach { doc ->
                            if (doc.name.isBlank() || doc.fileUri == null) {
                                allValid = false
                            }
                        }
                        if (!allValid) {
                            showToast(activity, "Please enter a name and select a file for all documents.")
                            return@save
                        }
                        // This is reached only after validation, so an empty list gets its own
                        // message rather than the missing-fields one.
                        if (documentList.isEmpty()) {
                            showToast(activity, "Please add at least one document.")
                            return@save
                        } else {
                            callApi(scope, context, {
                                isLoading.value = true
                            }, { isLoading.value = false }) {
                                // Safe to rely on fileUri being non-null because the check above
                                // rejected any entry without one.
                                SaveDocumentsBlock(documentList, activity, context)
                            }
                        }
                    }
                },
                modifier = Modifier
                    .weight(1f)
                    .padding(start = 15.dp, top = 0.dp, end = 10.dp, bottom = 0.dp),
                backgroundColor = colorResource(id = R.color.biz_primary),
                textColor = colorResource(id = R.color.white),
                iconTint = colorResource(id = R.color.white),
                imageResId = R.drawable.save
            )

            BZButtonWithImage(
                text = "Clear",
                onClick = remember {
                    {
                        // Clearing and then adding one blank DocumentData leaves the form with a
                        // single empty entry rather than none.
                        documentList.clear()
                        documentList.add(DocumentData())
                    }
                },
                modifier = Modifier
                    .weight(1f)
                    .padding(start = 10.dp, top = 0.dp, end = 15.dp, bottom = 0.dp),
                backgroundColor = colorResource(id = R.color.biz_primary),
                textColor = colorResource(id = R.color.white),
                iconTint = colorResource(id = R.color.white),
                imageResId = R.drawable.bin
            )
        }
    }
}
