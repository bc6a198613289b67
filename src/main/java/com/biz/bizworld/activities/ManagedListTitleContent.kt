package com.biz.bizworld.activities

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color

/**
 * Button label; a title of "Phone" reads "Add Phone".
 */
internal class ManagedListTitleContent(
    private val title: String
) : @Composable RowScope.() -> Unit {

    @Composable
    override fun invoke(rowScope: RowScope) = with(rowScope) {
        Text("Add $title", color = Color.Black)
    }
}
