package com.example.data.local

import androidx.room.Entity
import androidx.room.PrimaryKey

/**
 * Post's fields; reactions and commentsList are stored as JSON text (see toEntity/toModel).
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
    val privacy: String,
    val reactionsJson: String = "[]",
    val commentsJson: String = "[]"
)
