package com.example.data.model

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

/**
 * Data model representing the latest monetization application
 */
@JsonClass(generateAdapter = true)
data class LastMonetizationApplication(
    val id: String = "",
    val status: String = "pending",
    @Json(name = "rejectionReason") val rejectionReason: String? = null,
    @Json(name = "createdAt") val createdAt: String? = null
)
