/*
 * Leaderboard settings response; the JSON key user_limit maps to userLimit, which defaults to 20
 * when absent.
 */
package com.example.data.model

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class LeaderboardSettingsResponse(
    val success: Boolean = false,
    @Json(name = "user_limit") val userLimit: Int = 20,
    val message: String? = null
)
