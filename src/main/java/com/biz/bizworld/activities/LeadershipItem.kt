/*
 * Draws one leadership entry, chosen by index from the company's list. It is a column with an
 * optional role label above name and title rows, and the activity draws those rows.
 */
package com.biz.bizworld.activities

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import com.biz.bizworld.R
import com.biz.bizworld.data.model.CompanyModel

@Composable
fun LazyItemScope.LeadershipItem(info: CompanyModel.CompanyObject, activity: BizCardDetailActivity, index: Int) {
    // Leadership must be non-null and index must be within its bounds, or this throws
    // NullPointerException or IndexOutOfBoundsException.
    val leader: CompanyModel.Leadership = info.leadership!![index]
    // A role such as "board_member" shows as "BOARD MEMBER", because underscores become spaces
    // before the text is uppercased.
    Column(
        modifier = Modifier.padding(horizontal = 16.dp, vertical = 8.dp),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        // Role label is only shown when the leader has a non-blank type
        leader.type?.takeIf { it.isNotBlank() }?.let { role ->
            Text(
                text = role.replace("_", " ").uppercase(),
                modifier = Modifier.padding(bottom = 4.dp),
                color = colorResource(id = R.color.biz_primary),
                fontSize = 12.sp,
                fontWeight = FontWeight.Medium
            )
        }
        // Name and title are passed through unchanged, so InfoRow decides how any empty value is
        // shown.
        activity.InfoRow(label = "Name", value = leader.name)
        activity.InfoRow(label = "Title", value = leader.title)
    }
}
