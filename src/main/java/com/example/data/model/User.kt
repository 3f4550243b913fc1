/*
 * Holds a user's profile as an immutable value that Moshi reads and writes through a generated
 * adapter, with @Json names mapping snake_case keys to the properties. Only the four identity
 * strings are required; every other property has a default that applies when its key is absent.
 */
package com.example.data.model

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class User(
    val id: String,
    @Json(name = "first_name") val firstName: String,
    @Json(name = "last_name") val lastName: String,
    @Json(name = "email_or_phone") val emailOrPhone: String,
    val dob: String? = null,
    val gender: String? = null,
    @Json(name = "profile_pic") val profilePic: String? = null,
    @Json(name = "cover_pic") val coverPic: String? = null,
    @Json(name = "is_verified") val isVerified: Boolean = false,
    val bio: String? = "Drop a thought...",
    val followersCount: Int = 0,
    val followingCount: Int = 0,
    val postsCount: Int = 0,
    val joinedDate: String = "Joined September 2026",
    @Json(name = "auth_token") val authToken: String? = null,
    @Json(name = "is_online") val isOnline: Boolean = true
) {
    /**
     * Trimming matters when one part is blank: firstName "A" with an empty lastName gives "A", not
     * "A ".
     */
    val fullName: String get() = "$firstName $lastName".trim()
}
