/*
 * Renders one entry of a company's contact list as a padded column of labelled rows, using the
 * activity's InfoRow helper.
 */
package com.biz.bizworld.activities

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

import com.biz.bizworld.data.model.CompanyModel

@Composable
fun LazyItemScope.ContactItem(
    activity: BizCardDetailActivity,
    info: CompanyModel.CompanyObject,
    index: Int
) {
    // The contact list must be non-null here and index must be in range. Otherwise the !! throws
    // NullPointerException or the lookup throws IndexOutOfBoundsException.
    info.contact!![index].let { contact ->
        Column(
            modifier = Modifier.padding(horizontal = 16.dp, vertical = 8.dp),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {
            activity.InfoRow("Primary Phone", contact.phonePrimary)
            activity.InfoRow("Website", contact.website)
        }
    }
}
