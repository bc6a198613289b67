/*
 * Draws one entry of an editable list: a header row with the entry's 1-based position and a remove
 * button, then content supplied by the caller. Removing and editing both copy currentList and
 * report the whole new list through onListChange. The caller has to store that list and pass it
 * back in.
 */
package com.biz.bizworld.activities

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Cancel
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp

@Composable
internal fun ColumnScope.ManagedListItemCardContent(
    itemContent: @Composable (Int, Any?, (Any?) -> Unit) -> Unit,
    index: Int,
    item: Any?,
    currentList: List<Any?>,
    onListChange: (List<Any?>) -> Unit
) {
    Column(modifier = Modifier.padding(12.dp)) {
        Row(Modifier.fillMaxWidth(), horizontalArrangement = Arrangement.SpaceBetween, Alignment.CenterVertically) {
            Text("#${index + 1}", color = Color.Gray, fontWeight = FontWeight.Bold)
            // Removing copies the list and drops this index, so later entries move down one place;
            // index must be inside currentList or removeAt throws.
            IconButton(onClick = { val updatedList = currentList.toMutableList().apply { removeAt(index) }; onListChange(updatedList) }) {
                Icon(Icons.Default.Cancel, contentDescription = "Remove", tint = Color.Red)
            }
        }
        // An edit from itemContent replaces only this slot in a fresh copy, so newValue at index 2
        // of a four-item list still leaves four items.
        itemContent(index, item) { newValue ->
            val updatedList = currentList.toMutableList().apply { set(index, newValue) }
            onListChange(updatedList)
        }
    }
}
