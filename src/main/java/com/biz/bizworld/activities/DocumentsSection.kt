/*
 * Shows the company's files as a titled horizontal strip inside a lazy list item. The activity
 * draws the section header and each file card.
 */
package com.biz.bizworld.activities

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.foundation.lazy.LazyRow
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

import com.biz.bizworld.data.model.CompanyModel

@Composable
fun LazyItemScope.DocumentsSection(info: CompanyModel.CompanyObject, activity: BizCardDetailActivity) {
    activity.SectionHeader(title = "Documents & Gallery")
    LazyRow(
        modifier = Modifier
            .fillMaxWidth()
            .padding(horizontal = 16.dp, vertical = 8.dp),
        horizontalArrangement = Arrangement.spacedBy(10.dp),
    ) {
        // Both companyfile and each of its entries must be non-null, or the !! throws a
        // NullPointerException. The list's size sets how many cards are shown.
        items(info.companyfile!!.size) { index ->
            activity.FileItem(file = info.companyfile!![index]!!)
        }
    }
}
