/*
 * Holds the monetization part of a dashboard response. Every property has a declared default, so
 * any key missing from the JSON keeps the value given here.
 */
package com.example.data.model

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

/**
 * DashboardMonetizationJsonAdapter reads and writes this class, mapping each JSON key to the
 * property of the same name.
 */
@JsonClass(generateAdapter = true)
data class DashboardMonetization(
    @Json(name = "revenueShareText") val revenueShareText: String = "Earn 55% revenue share from ad views on your content",
    @Json(name = "revenueSharePercent") val revenueSharePercent: Int = 55,
    @Json(name = "isMonetized") val isMonetized: Boolean = false,
    @Json(name = "applicationStatus") val applicationStatus: String = "none",
    @Json(name = "allCriteriaMet") val allCriteriaMet: Boolean = false,
    @Json(name = "fulfilledCount") val fulfilledCount: Int = 0,
    @Json(name = "totalCriteria") val totalCriteria: Int = 4,
    @Json(name = "criteria") val criteria: MonetizationCriteria = MonetizationCriteria(),
    @Json(name = "lastApplication") val lastApplication: LastMonetizationApplication? = null
)
