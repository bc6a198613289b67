/*
 * Ends a failed gallery image conversion by clearing the loading flag and showing a short error
 * toast.
 */
package com.biz.bizworld.activities

import android.content.Context
import android.widget.Toast
import androidx.compose.runtime.MutableState

fun handleGalleryProcessFailure(
    context: Context,
    isLoading: MutableState<Boolean>
) {
    isLoading.value = false
    Toast.makeText(context, "Failed to process image", Toast.LENGTH_SHORT).show()
}
