/*
 * Holds one user's verification and wallet snapshot read from JSON; Moshi maps the snake_case keys
 * named in @Json onto these properties, and every property has a default, so an absent key still
 * yields an instance.
 */
package com.example.data.model

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class VerificationUserInfo(
    val id: Int = 0,
    @Json(name = "full_name") val fullName: String = "",
    @Json(name = "profile_pic") val profilePic: String? = null,
    @Json(name = "is_verified") val isVerified: Boolean = false,
    @Json(name = "verified_until") val verifiedUntil: String? = null,
    @Json(name = "is_lifetime") val isLifetime: Boolean = false,
    @Json(name = "remaining_seconds") val remainingSeconds: Long = 0,
    @Json(name = "is_grace_active") val isGraceActive: Boolean = false,
    @Json(name = "wallet_balance") val walletBalance: Double = 0.0
)
