/*
 * Holds one dashboard payload. Every property has a default, so a JSON object with missing keys
 * still builds an instance.
 */
package com.example.data.model

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class DashboardData(
    val period: String = "7d",
    val performance: DashboardPerformance = DashboardPerformance(),
    val monetization: DashboardMonetization = DashboardMonetization(),
    val recentContent: List<DashboardContentItem> = emptyList(),
    val allContent: List<DashboardContentItem> = emptyList()
)
