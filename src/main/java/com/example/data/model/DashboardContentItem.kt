/*
 * One dashboard entry: its content and type (type defaults to post), optional media and thumbnail
 * URLs, engagement counts defaulting to zero, and an optional creation time.
 */
package com.example.data.model

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class DashboardContentItem(
    val id: String = "",
    val type: String = "post",
    val content: String = "",
    val mediaUrl: String? = null,
    val thumbnailUrl: String? = null,
    val viewsCount: Int = 0,
    val likesCount: Int = 0,
    val commentsCount: Int = 0,
    val sharesCount: Int = 0,
    val createdAt: String? = null
)
