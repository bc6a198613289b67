/*
 * Result of submitCardData; fetchedDetails is a nullable string-to-string map.
 */
package com.biz.bizworld.utils

data class CardFetchResponse(
  val success: Boolean,
  val fetchedDetails: Map<String,String>?,
  val message: String?
)
