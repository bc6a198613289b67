/*
 * Shows one headquarters address as labelled rows, looked up by position so a lazy list can emit
 * one item per entry.
 */
package com.biz.bizworld.activities

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import com.biz.bizworld.data.model.CompanyModel

/**
 * Item content for one headquarters entry: headquarterIndex is an index into info.headquarters.
 */
@Composable
fun LazyItemScope.HeadquarterItem(
    info: CompanyModel.CompanyObject,
    activity: BizCardDetailActivity,
    headquarterIndex: Int
) {
    // Requires a non-null headquarters list and an index within its bounds; otherwise the !! or
    // the list access throws.
    val headquarter = info.headquarters!![headquarterIndex]
    Column(
        modifier = Modifier.padding(horizontal = 16.dp, vertical = 8.dp)
    ) {
        // Rows appear in this fixed order, each built by the activity's InfoRow.
        activity.InfoRow("Address", headquarter.addressLine)
        activity.InfoRow("City", headquarter.city)
        activity.InfoRow("State", headquarter.state)
        activity.InfoRow("Country", headquarter.country)
        activity.InfoRow("Pincode", headquarter.pincode)
    }
}
