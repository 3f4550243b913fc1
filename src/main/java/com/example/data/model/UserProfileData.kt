/*
 * Models a user profile read from JSON by a Moshi-generated adapter, mapping snake_case keys onto
 * Kotlin properties. Every field is nullable with a default, so an absent key does not fail
 * parsing. The computed properties below turn integer flags and nullable counters into non-null
 * values for callers.
 */
package com.example.data.model

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class UserProfileData(
    val id: Int? = null,
    @Json(name = "full_name") val fullName: String? = null,
    val email: String? = null,
    val phone: String? = null,
    @Json(name = "profile_pic") val profilePic: String? = null,
    @Json(name = "cover_pic") val coverPic: String? = null,
    val bio: String? = null,
    val occupation: String? = null,
    val location: String? = null,
    val gender: String? = null,
    val dob: String? = null,
    @Json(name = "is_verified") val isVerified: Int? = null,
    @Json(name = "is_online") val isOnline: Int? = null,
    @Json(name = "wallet_balance") val walletBalance: Double? = 0.0,
    @Json(name = "verified_until") val verifiedUntil: String? = null,
    @Json(name = "posts_count") val postsCount: Int? = 0,
    @Json(name = "photos_count") val photosCount: Int? = 0,
    @Json(name = "reels_count") val reelsCount: Int? = 0,
    @Json(name = "followers_count") val followersCount: Int? = 0,
    @Json(name = "following_count") val followingCount: Int? = 0,
    @Json(name = "is_following") val isFollowing: Boolean? = false,
    @Json(name = "about_settings") val aboutSettings: Map<String, Boolean>? = null,
    val joinedDate: String? = null
) {
    /**
     * Gives an empty string when id is null, so callers always get a non-null text key.
     */
    val idString: String
        get() = id?.toString() ?: ""

    /**
     * Only the integer 1 counts as verified, while null, 0 or any other number gives false.
     */
    val isVerifiedBool: Boolean
        get() = isVerified == 1

    val isOnlineBool: Boolean
        get() = isOnline == 1

    /**
     * An explicit JSON null replaces the 0.0 default, so this getter falls back to 0.0 again.
     */
    val walletBalanceDouble: Double
        get() = walletBalance ?: 0.0

    val totalFollowers: Int
        get() = followersCount ?: 0

    val totalFollowing: Int
        get() = followingCount ?: 0

    /**
     * Comparing the nullable Boolean with true makes null read as not following.
     */
    val isFollowedByMe: Boolean
        get() = isFollowing == true
}
