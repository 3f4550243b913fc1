/*
 * Defines a page record that Moshi reads and writes as JSON. Keys in snake_case such as user_id
 * map to camelCase properties. Every property has a default, so a JSON object with keys missing
 * still builds a page.
 */
package com.example.data.model

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class FlikataPage(
    val id: String = "",
    @Json(name = "user_id") val userId: String = "",
    val name: String = "",
    val category: String = "Creator",
    val bio: String = "",
    @Json(name = "logo_url") val logoUrl: String? = null,
    @Json(name = "banner_url") val bannerUrl: String? = null,
    val email: String? = null,
    val phone: String? = null,
    val website: String? = null,
    @Json(name = "followers_count") val followersCount: Int = 0,
    @Json(name = "likes_count") val likesCount: Int = 0,
    @Json(name = "is_verified") val isVerified: Boolean = false,
    @Json(name = "created_at") val createdAt: String = "Just now"
)
