/*
 * Immutable comment record where every field has a default, so absent JSON keys fall back to these
 * values; replies nest further Comment objects.
 */
package com.example.data.model

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class Comment(
    val id: String = "",
    val postId: String = "",
    val authorName: String = "",
    val authorAvatar: String = "",
    val isVerified: Boolean = false,
    val text: String = "",
    val timestamp: String = "",
    val likesCount: Int = 0,
    val isLiked: Boolean = false,
    val replies: List<Comment> = emptyList()
)
