/*
 * Holds a file-private BASE_URL, visible only here and distinct from Constants.BASE_URL.
 */
package com.biz.bizworld.utils

private const val BASE_URL = "https://admin.cardlink.example/"
