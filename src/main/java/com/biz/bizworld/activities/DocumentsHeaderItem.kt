/*
 * Draws the top row of the documents list: a primary-colored bar with a back icon, a centered "My
 * Documents" title and a home icon, followed by a 20 dp spacer. The title bar is itself a lazy
 * list item, so it scrolls with the content. Both icons call finish() on the given activity, so
 * each of them returns to whatever screen opened it.
 */
package com.biz.bizworld.activities

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.ColorFilter
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.biz.bizworld.R
import com.biz.bizworld.utils.VerticalSpacer

@Composable
fun LazyItemScope.DocumentsHeaderItem(activity: UploadDocumentsActivity) {
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .background(colorResource(R.color.biz_primary))
            .padding(horizontal = 15.dp, vertical = 15.dp),
        horizontalArrangement = Arrangement.Center,
        verticalAlignment = Alignment.CenterVertically,

        ) {
        Image(
            painter = painterResource(R.drawable.back),
            contentDescription = "Back",
            modifier = Modifier
                .size(24.dp)
                .clickable {
                    activity.finish()
                },
            colorFilter = ColorFilter.tint(Color.White)
        )

        // weight(1f) gives the title all the width left after the two 24 dp icons, and
        // TextAlign.Center centers the text within that space. Without the weight, the centered
        // arrangement would group all three children in the middle instead of pushing the icons to
        // the edges.
        Text(
            text = "My Documents",
            modifier = Modifier
                .padding(horizontal = 15.dp)
                .weight(1f)
                .align(Alignment.CenterVertically),
            color = Color.White,
            textAlign = TextAlign.Center,
            style = TextStyle(
                fontSize = 20.sp,
                fontWeight = FontWeight.Bold
            )
        )

        // Uses the same 24 dp size and white tint as the back icon, so the title stays centered
        // between two equal-width icons.
        Image(
            painter = painterResource(R.drawable.home),
            contentDescription = "Back",
            modifier = Modifier
                .size(24.dp)
                .clickable {
                    activity.finish()
                },
            colorFilter = ColorFilter.tint(Color.White)
        )
    }
    VerticalSpacer(20)

}
