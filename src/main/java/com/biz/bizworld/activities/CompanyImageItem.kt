/*
 * Renders the image row of a card detail list, and the "from" intent extra picks which image to
 * show. A "bizlink" launch shows the profile photo from imagePath as a 150dp circle. Any other
 * launch shows the scanned card from cardPath at full width. In both branches a missing or blank
 * path becomes a null URL. The photo branch then falls back to a bundled drawable, while the card
 * branch draws nothing.
 */
package com.biz.bizworld.activities

import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.dp

import coil.compose.AsyncImage

import com.biz.bizworld.R
import com.biz.bizworld.data.model.CompanyModel

@Composable
fun LazyItemScope.CompanyImageItem(
    activity: BizCardDetailActivity,
    info: CompanyModel.CompanyObject?
) {
    // Opened from a biz link: show the profile photo, otherwise show the scanned card image
    if (activity.intent.getStringExtra("from") == "bizlink") {
        // takeIf turns an empty or whitespace-only path into null, so no request is built from the
        // bare host. For example, "a/b.jpg" becomes the host followed by "//a/b.jpg".
        val imageUrl = info?.personalInfo?.imagePath
            ?.takeIf { it.isNotBlank() }
            ?.let { "https://app.cardhost.example//$it" }

        Box(
            modifier = Modifier
                .fillMaxWidth()
                .padding(horizontal = 0.dp, vertical = 16.dp),
            contentAlignment = Alignment.Center
        ) {
            if (imageUrl != null) {
                // Crop scales the photo to cover the 150dp box before the circle clip, so the
                // circle has no empty edges.
                AsyncImage(
                    model = imageUrl,
                    contentDescription = null,
                    modifier = Modifier
                        .size(150.dp)
                        .clip(CircleShape),
                    contentScale = ContentScale.Crop
                )
            } else {
                // The placeholder is drawn at its own size, not in the 150dp circle.
                Image(
                    painter = painterResource(id = R.drawable.user),
                    contentDescription = null
                )
            }
        }
    } else {
        // The card branch uses the same blank-to-null rule, applied to cardPath instead of
        // imagePath.
        val imageUrl = info?.personalInfo?.cardPath
            ?.takeIf { it.isNotBlank() }
            ?.let { "https://app.cardhost.example//$it" }

        // With no card URL this item emits nothing and takes no height in the list.
        imageUrl?.let { url ->
            AsyncImage(
                model = url,
                contentDescription = null,
                modifier = Modifier
                    .fillMaxWidth()
                    .height(250.dp),
                contentScale = ContentScale.Fit
            )
        }
    }
}
