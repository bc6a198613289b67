/*
 * Compile-time string constants for a base URL and a biz link prefix.
 */
package com.biz.bizworld.utils

object Constants {

    const val BASE_URL = "https://app.cardlink.example/"

    const val BIZ_LINK_INITIALS = "cardlink.example/@"

}
