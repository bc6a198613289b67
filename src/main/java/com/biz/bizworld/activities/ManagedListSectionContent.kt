/*
 * Renders an editable list section: one bordered card for each item, drawn by
 * ManagedListItemCardContent, then a centered button that appends a new item. Each change goes out
 * as a complete new list through onListChange. The section holds no state of its own, so the
 * caller must feed the updated list back as items.
 */
package com.biz.bizworld.activities

import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.wrapContentWidth
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.Button
import androidx.compose.material3.Card
import androidx.compose.material3.CardDefaults
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp

@Composable
internal fun ColumnScope.ManagedListSectionContent(
    items: List<Any?>?,
    createNewItem: () -> Any?,
    onListChange: (List<Any?>) -> Unit,
    itemContent: @Composable (Int, Any?, (Any?) -> Unit) -> Unit,
    title: String
) {
    // A null items list counts as empty, so only the add button shows.
    val list = items ?: emptyList()
    list.forEachIndexed { index, item ->
        Card(
            modifier = Modifier.fillMaxWidth().padding(horizontal = 10.dp, vertical = 8.dp),
            colors = CardDefaults.cardColors(containerColor = Color(0xFFFAFAFA)),
            border = BorderStroke(1.dp, Color.LightGray)
        ) {
            ManagedListItemCardContent(itemContent, index, item, list, onListChange)
        }
    }
    // Appending builds a new list from the null-safe copy, so two items plus createNewItem() gives
    // three.
    Button(
        onClick = { onListChange(list + createNewItem()) },
        modifier = Modifier.wrapContentWidth().padding(vertical = 6.dp).align(Alignment.CenterHorizontally),
        colors = ButtonDefaults.buttonColors(containerColor = Color.LightGray)
    ) {
        ManagedListTitleContent(title)
    }
}
