/*
 * Response wrapper for dashboard data, with every field optional through defaults.
 */
package com.example.data.model

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class DashboardResponse(
    val success: Boolean = false,
    val message: String? = null,
    val data: DashboardData? = null
)
