package com.example.data.local

import androidx.room.Entity
import androidx.room.PrimaryKey

/**
 * Post's scalar fields only: reactions and commentsList are not stored, so a post read back has
 * empty lists until the feed is fetched again.
 */
@Entity(tableName = "posts")
data class PostEntity(
    @PrimaryKey val id: String,
    val userId: String,
    val pageId: String?,
    val authorName: String,
    val authorAvatar: String,
    val isVerified: Boolean,
    val timestamp: String,
    val content: String,
    val backgroundStyle: String?,
    val imageUrl: String?,
    val videoUrl: String?,
    val isVideo: Boolean,
    val likesCount: Int,
    val commentsCount: Int,
    val sharesCount: Int,
    val viewsCount: Int,
    val isLiked: Boolean,
    val userReaction: String?,
    val privacy: String
)
