/*
 * Wraps a profile reply in a success flag, an optional message and optional profile data.
 */
package com.example.data.model

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class UserProfileResponse(
    val success: Boolean = false,
    val message: String? = null,
    val data: UserProfileData? = null
)
