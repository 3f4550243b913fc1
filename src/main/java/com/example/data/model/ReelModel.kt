/*
 * Holds one reel's content, author details, mutable engagement counters and comment list, with
 * Moshi generating its JSON adapter.
 */
package com.example.data.model

import com.squareup.moshi.JsonClass

/**
 * Every parameter has a default, so JSON missing any key still builds an instance.
 */
@JsonClass(generateAdapter = true)
data class ReelModel(
    val id: String = "",
    val userId: String = "",
    val authorName: String = "",
    val authorAvatar: String = "",
    val isVerified: Boolean = false,
    val mediaUrl: String = "", // video/media URL
    val caption: String = "",
    val audioTitle: String = "Original Audio",

    // Engagements & Stats
    var likesCount: Int = 0,
    var commentsCount: Int = 0,
    var sharesCount: Int = 0,
    var viewsCount: String = "0",
    var isLiked: Boolean = false,
    var userReaction: String? = null,
    var isFollowing: Boolean = false,

    val comments: MutableList<ReelCommentItem> = mutableListOf()
)
