/*
 * Leaderboard response model; every field has a default, so missing JSON keys still deserialize.
 */
package com.example.data.model

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class LeaderboardResponse(
    val success: Boolean = false,
    val message: String? = null,
    val data: List<LeaderboardUser> = emptyList()
)
