/*
 * Holds one monetization submission, with snake_case JSON keys except status. Every property has a
 * default, so missing keys give empty strings, zero counts or a "pending" status.
 */
package com.example.data.model

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class SubmitMonetizationData(
    @Json(name = "application_id") val applicationId: String = "",
    @Json(name = "user_name") val userName: String = "",
    @Json(name = "account_age_days") val accountAgeDays: Int = 0,
    @Json(name = "followers_count") val followersCount: Int = 0,
    @Json(name = "posts_count") val postsCount: Int = 0,
    @Json(name = "reels_count") val reelsCount: Int = 0,
    @Json(name = "submission_time") val submissionTime: String = "",
    val status: String = "pending"
)
