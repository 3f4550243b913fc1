/*
 * Holds one story with a non-null default for each required field, so a missing key gives "" or
 * false, and missing optional text or color stays null; @Json maps each snake_case key to its
 * property.
 */
package com.example.data.model

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class Story(
    val id: String = "",
    @Json(name = "author_name") val authorName: String = "",
    @Json(name = "author_avatar") val authorAvatar: String = "",
    @Json(name = "story_image") val storyImage: String = "",
    @Json(name = "is_user_story") val isUserStory: Boolean = false,
    @Json(name = "text_content") val textContent: String? = null,
    @Json(name = "background_color") val backgroundColor: String? = null
)
