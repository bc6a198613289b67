package com.biz.bizworld.utils

// Data models
data class CardSubmitRequest(
  val extractedName: String,
  val extractedCompany: String,
  val imageUrl: String
)
