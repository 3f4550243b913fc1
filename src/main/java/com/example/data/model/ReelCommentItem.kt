/*
 * Holds a reel comment's author, text, timestamp and flags, with a default for every property;
 * isLiked is the only mutable one.
 */
package com.example.data.model

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class ReelCommentItem(
    val id: String = "",
    val authorName: String = "",
    val authorAvatar: String = "",
    val text: String = "",
    val timestamp: String = "",
    var isLiked: Boolean = false,
    val reactionEmoji: String? = null,
    val isVerified: Boolean = false
)
