/*
 * Holds the reel length limit from "max_duration_seconds", defaulting to 60.
 */
package com.example.data.model

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class ReelSettingsData(
    @Json(name = "max_duration_seconds")
    val maxDurationSeconds: Int = 60
)
