package com.example.data.model

import com.squareup.moshi.JsonClass

/**
 * Standard API response wrapper for Reel Settings
 */
@JsonClass(generateAdapter = true)
data class ReelSettingsResponse(
    val success: Boolean = false,
    val message: String? = null,
    val data: ReelSettingsData? = null
)
