/*
 * Builds the dashboard's list rows and its retry button content. BizLinkItem and BizCardItem each
 * pick one element by index and map its fields onto the private DashboardRow. DashboardRow draws a
 * rounded card with a round image, the name, up to three detail lines and a category line. Tapping
 * a row opens BizCardDetailActivity with the item's personalId, and only Biz Link rows also send a
 * "from" extra.
 */
package com.biz.bizworld.activities

import android.content.Intent
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.ColorFilter
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import coil.compose.AsyncImage
import com.biz.bizworld.R
import com.biz.bizworld.data.model.BizObject
import com.biz.bizworld.viewmodel.DashboardViewModel

// Content of the retry button
@Suppress("ktlint:standard:function-naming")
internal object ComposableSingletonsDashboardActivityKt {
    
    /**
     * The content is a white-tinted 18 dp refresh icon, an 8 dp gap and then the label. The
     * RowScope receiver lets this be passed as a button's content.
     */
    internal var tryAgainButtonContent: @Composable (RowScope.() -> Unit) = {
        Image(
            painter = painterResource(R.drawable.refresh_icon),
            contentDescription = null,
            modifier = Modifier.size(18.dp),
            colorFilter = ColorFilter.tint(Color.White),
        )
        Spacer(Modifier.width(8.dp))
        Text("Try Again")
    }
}

/**
 * One row of the "Biz Link" tab: the related user's photo, name, job, company, phone and
 * categories. A tap opens their card (BizCardDetailActivity by personalId, from "bizlink").
 */
@Composable
fun BizLinkItem(bizLinks: List<BizObject.BizLinkData>, activity: DashboardActivity, index: Int) {
    // index must lie within bizLinks, or the list access throws IndexOutOfBoundsException.
    val item = bizLinks[index]
    DashboardRow(
        activity = activity,
        personalId = item.personalId,
        imagePath = item.imagePath,
        fullName = item.fullName,
        jobTitle = item.jobTitle,
        companyName = item.companyName,
        primaryPhone = item.primaryPhone,
        categories = item.categories,
        from = "bizlink"
    )
}

/**
 * One row of the "Biz Card" tab: a scanned card with its picture and the details read from it.
 */
@Composable
fun BizCardItem(bizCards: List<BizObject.BizCardData>, activity: DashboardActivity, index: Int) {
    // Unlike BizLinkItem, the image comes from the scanned card's cardPath. Categories come from
    // the nested servicesProducts and are null when that is null, and no from is passed.
    val item = bizCards[index]
    DashboardRow(
        activity = activity,
        personalId = item.personalId,
        imagePath = item.cardPath,
        fullName = item.fullName,
        jobTitle = item.jobTitle,
        companyName = item.companyName,
        primaryPhone = item.primaryPhone,
        categories = item.servicesProducts?.categories
    )
}

/**
 * Any text argument may be null. The name falls back to "Unknown", the other lines are skipped,
 * and the category line shows only when the list has entries.
 */
@Composable
private fun DashboardRow(
    activity: DashboardActivity,
    personalId: String?,
    imagePath: String?,
    fullName: String?,
    jobTitle: String?,
    companyName: String?,
    primaryPhone: String?,
    categories: List<String>?,
    from: String? = null
) {
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .background(colorResource(R.color.biz_primary), shape = RoundedCornerShape(15.dp))
            .clickable {
                val intent = Intent(activity, BizCardDetailActivity::class.java)
                intent.putExtra("personalId", personalId)
                // A null from adds no extra at all, so rows from BizCardItem start the detail
                // screen without it.
                if (from != null) intent.putExtra("from", from)
                activity.startActivity(intent)
            }
            .padding(12.dp),
        verticalAlignment = Alignment.CenterVertically
    ) {
        // The person drawable shows while loading and on any load error. Crop fills the 60 dp
        // circle.
        AsyncImage(
            model = DashboardViewModel.IMAGE_BASE + imagePath,
            contentDescription = null,
            placeholder = painterResource(R.drawable.person),
            error = painterResource(R.drawable.person),
            contentScale = ContentScale.Crop,
            modifier = Modifier
                .size(60.dp)
                .clip(CircleShape)
                .background(Color.White, CircleShape)
        )
        Spacer(Modifier.width(12.dp))
        // weight(1f) gives the column the width left after the image and gap, so long text ends in
        // an ellipsis instead of widening the row.
        Column(modifier = Modifier.weight(1f)) {
            Text(
                text = fullName ?: "Unknown",
                color = Color.White,
                maxLines = 1,
                overflow = TextOverflow.Ellipsis,
                style = TextStyle(fontSize = 17.sp, fontWeight = FontWeight.Bold)
            )
            // Null fields are dropped rather than shown blank. For example, a null jobTitle with
            // companyName "Co" and phone "123" gives two lines.
            listOfNotNull(jobTitle, companyName, primaryPhone).forEach { line ->
                Text(
                    text = line,
                    color = Color.LightGray,
                    maxLines = 1,
                    overflow = TextOverflow.Ellipsis,
                    style = TextStyle(fontSize = 14.sp)
                )
            }
            if (!categories.isNullOrEmpty()) {
                // categories is smart-cast to non-null here. For example, ["A", "B"] renders as
                // "A, B".
                Text(
                    text = categories.joinToString(", "),
                    color = Color.White,
                    maxLines = 1,
                    overflow = TextOverflow.Ellipsis,
                    style = TextStyle(fontSize = 12.sp)
                )
            }
        }
    }
}
