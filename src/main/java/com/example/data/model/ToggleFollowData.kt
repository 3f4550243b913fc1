/*
 * Holds a follow flag and a count; @Json maps both to snake_case keys, and defaults cover absent
 * ones.
 */
package com.example.data.model

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class ToggleFollowData(
    @Json(name = "is_following") val isFollowing: Boolean = false,
    @Json(name = "followers_count") val followersCount: Int = 0
)
