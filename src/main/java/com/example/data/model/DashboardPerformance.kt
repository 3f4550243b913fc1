/*
 * Carries the dashboard's performance counters, each an Int that defaults to 0 when its key is
 * absent.
 */
package com.example.data.model

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class DashboardPerformance(
    @Json(name = "totalViews") val totalViews: Int = 0,
    @Json(name = "engagement") val engagement: Int = 0,
    @Json(name = "newFollowers") val newFollowers: Int = 0,
    @Json(name = "totalPosts") val totalPosts: Int = 0,
    @Json(name = "totalReels") val totalReels: Int = 0
)
