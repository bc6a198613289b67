/*
 * Holds a named document entry with an optional file name and URI.
 */
package com.biz.bizworld.activities

import android.net.Uri

/**
 * The default id is the creation time in milliseconds, so entries made within the same millisecond
 * share an id.
 */
data class DocumentData(
    val id: Long = System.currentTimeMillis(),
    var name: String = "",
    var fileName: String? = null,
    var fileUri: Uri? = null
)
