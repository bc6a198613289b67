/*
 * Shows a short toast, either through showToast(context, message) or through the Context extension
 * that forwards to it.
 */
package com.biz.bizworld.utils

import android.content.Context
import android.widget.Toast

// Toasts must be shown from the main thread; callers switch to Dispatchers.Main first.
fun showToast(context: Context, message: String) {
    Toast.makeText(context, message, Toast.LENGTH_SHORT).show()
}

// The JVM name keeps this apart from showToast(context, message), which has the same signature there.
@JvmName("showToastOn")
fun Context.showToast(message: String) = showToast(this, message)
