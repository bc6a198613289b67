package com.biz.bizworld.activities

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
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

internal class FileItemContent(
    private val isImage: Boolean,
    private val fullUrl: String,
    private val fileName: String
) {
    @Composable
    operator fun ColumnScope.invoke() {
        Column(
            modifier = Modifier.fillMaxSize(),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.CenterHorizontally
        ) {
            // The image path needs a non-empty URL as well as the flag. An image with an empty URL
            // gets the placeholder box instead.
            if (isImage && fullUrl.isNotEmpty()) {
                // weight(1f) gives the preview all the column height the file name below doesn't
                // use, so the name keeps its two lines.
                AsyncImage(
                    model = fullUrl,
                    contentDescription = fileName,
                    modifier = Modifier
                        .fillMaxWidth()
                        .weight(1f),
                    contentScale = ContentScale.Crop
                )
            } else {
                // Same weight as the image, so both kinds of item lay out at the same size.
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

                    // The match ignores case, so "report.PDF" also gets the badge.
                    if (fileName.endsWith(".pdf", ignoreCase = true)) {
                        // Modifier order matters here. The red background is drawn before the
                        // inner padding, so it covers it. The bottom padding comes after align, so
                        // it lifts the badge 8dp above the box edge without colouring that gap.
                        Text(
                            text = "PDF",
                            modifier = Modifier
                                .background(Color.Red, shape = RoundedCornerShape(4.dp))
                                .padding(horizontal = 4.dp, vertical = 2.dp)
                                .align(Alignment.BottomCenter)
                                .padding(bottom = 8.dp), // Padding below the text
                            color = Color.White,
                            fontSize = 10.sp,
                            fontWeight = FontWeight.Bold
                        )
                    }
                }
            }

            // Long names are cut to two lines with an ellipsis.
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
}
