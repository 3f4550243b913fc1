/*
 * Carries server feature switches, feed content filters, and daily and page-creation limits, with
 * every property given a default so a response missing a key keeps that value.
 */
package com.example.data.model

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

/**
 * The generated adapter fills absent keys from these defaults, but an explicit JSON null for any
 * of these non-null Booleans or Ints is rejected rather than defaulted.
 */
@JsonClass(generateAdapter = true)
data class FeatureSettingsResponse(
    val success: Boolean = true,
    @Json(name = "allow_page_creation") val allowPageCreation: Boolean = true,
    @Json(name = "allow_login") val allowLogin: Boolean = true,
    @Json(name = "allow_registration") val allowRegistration: Boolean = true,
    @Json(name = "allow_chat") val allowChat: Boolean = true,
    @Json(name = "allow_reels") val allowReels: Boolean = true,
    @Json(name = "feed_show_text_posts") val feedShowTextPosts: Boolean = true,
    @Json(name = "feed_show_image_posts") val feedShowImagePosts: Boolean = true,
    @Json(name = "feed_show_video_posts") val feedShowVideoPosts: Boolean = true,
    @Json(name = "daily_text_limit") val dailyTextLimit: Int = 30,
    @Json(name = "daily_image_limit") val dailyImageLimit: Int = 20,
    @Json(name = "daily_video_limit") val dailyVideoLimit: Int = 10,
    @Json(name = "daily_story_limit") val dailyStoryLimit: Int = 15,
    @Json(name = "default_page_create_limit") val defaultPageCreateLimit: Int = 5
)
