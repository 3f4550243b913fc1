package com.example.data.model

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

/**
 * Response for platform page settings.
 */
@JsonClass(generateAdapter = true)
data class PageSettingsResponse(
    val success: Boolean = false,
    @Json(name = "max_pages_per_user") val maxPagesPerUser: Int = 5,
    val message: String? = null
)
