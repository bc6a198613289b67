/*
 * Draws one file tile: a preview area above the file name, with the name clipped to two centered
 * lines and an ellipsis. The preview loads the URL as a cropped image through Coil only when the
 * item is flagged as an image and the URL is non-empty. Every other case falls back to a grey box
 * with a generic icon. Names ending in .pdf, in any letter case, also get a red PDF badge at the
 * bottom of that box.
 */
package com.biz.bizworld.activities

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Info
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import coil.compose.AsyncImage

@Composable
fun ColumnScope.FileItemContent(
    isImage: Boolean,
    fullUrl: String,
    fileName: String
) {
    Column(
        modifier = Modifier.fillMaxSize(),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        // Thumbnail for images, document icon otherwise
        if (isImage && fullUrl.isNotEmpty()) {
            // weight(1f) gives the preview whatever height the Column has left after the name Text
            // is measured, so the name stays visible.
            AsyncImage(
                model = fullUrl,
                contentDescription = fileName,
                modifier = Modifier
                    .fillMaxWidth()
                    .weight(1f),
                contentScale = ContentScale.Crop
            )
        } else {
            Box(
                modifier = Modifier
                    .fillMaxWidth()
                    .weight(1f)
                    .background(Color(0xFFE0E0E0)),
                contentAlignment = Alignment.Center
            ) {
                Icon(
                    imageVector = Icons.Default.Info,
                    contentDescription = "Document",
                    modifier = Modifier.size(48.dp),
                    tint = Color.Gray
                )
                // Stylish Doc Label
                if (fileName.endsWith(".pdf", ignoreCase = true)) {
                    Text(
                        text = "PDF",
                        modifier = Modifier
                            .background(Color.Red, RoundedCornerShape(4.dp))
                            .padding(horizontal = 4.dp, vertical = 2.dp)
                            .align(Alignment.BottomCenter)
                            .padding(bottom = 8.dp),
                        color = Color.White,
                        fontSize = 10.sp,
                        fontWeight = FontWeight.Bold
                    )
                }
            }
        }

        Text(
            text = fileName,
            modifier = Modifier.padding(8.dp),
            fontSize = 12.sp,
            textAlign = TextAlign.Center,
            overflow = TextOverflow.Ellipsis,
            maxLines = 2
        )
    }
}
