/*
 * Holds one leaderboard entry decoded from snake_case JSON. @Json maps each such key to its
 * property, and every parameter has a default, so a missing key leaves rank at 1 and each count at
 * 0.
 */
package com.example.data.model

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class LeaderboardUser(
    val id: String = "",
    val name: String = "",
    val username: String? = null,
    @Json(name = "avatar_url") val avatarUrl: String? = null,
    @Json(name = "is_verified") val isVerified: Boolean = false,
    val rank: Int = 1,
    @Json(name = "total_likes") val totalLikes: Int = 0,
    @Json(name = "total_comments") val totalComments: Int = 0,
    @Json(name = "total_followers") val totalFollowers: Int = 0,
    @Json(name = "engagement_score") val engagementScore: Int = 0
)
