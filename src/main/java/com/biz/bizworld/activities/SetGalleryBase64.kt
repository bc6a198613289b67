/*
 * Stores an already-encoded gallery image string in shared Compose state.
 */
package com.biz.bizworld.activities

import androidx.compose.runtime.MutableState

fun setGalleryBase64(
    base64: String,
    base64String: MutableState<String?>
) {
    base64String.value = base64
}
