/*
 * Describes a feed post with author, content, media, counts, reactions and comments, serialized
 * through a Moshi-generated adapter. Snake_case JSON keys map to camelCase properties through
 * @Json names, while userReaction, reactions, commentsList and privacy use their property names as
 * keys. Every property has a default, so missing keys yield empty strings, nulls, zero counts,
 * false flags, empty lists or "Public" privacy.
 */
package com.example.data.model

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class Post(
    val id: String = "",
    @Json(name = "user_id") val userId: String = "",
    @Json(name = "page_id") val pageId: String? = null,
    @Json(name = "author_name") val authorName: String = "",
    @Json(name = "author_avatar") val authorAvatar: String = "",
    @Json(name = "is_verified") val isVerified: Boolean = false,
    val timestamp: String = "",
    val content: String = "",
    @Json(name = "background_style") val backgroundStyle: String? = null,
    @Json(name = "image_url") val imageUrl: String? = null,
    @Json(name = "video_url") val videoUrl: String? = null,
    @Json(name = "is_video") val isVideo: Boolean = false,
    @Json(name = "likes_count") val likesCount: Int = 0,
    @Json(name = "comments_count") val commentsCount: Int = 0,
    @Json(name = "shares_count") val sharesCount: Int = 0,
    @Json(name = "views_count") val viewsCount: Int = 0,
    @Json(name = "is_liked") val isLiked: Boolean = false,
    val userReaction: String? = null,
    val reactions: List<Reaction> = emptyList(),
    val commentsList: List<Comment> = emptyList(),
    val privacy: String = "Public"
)
