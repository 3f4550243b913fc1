/*
 * Holds one verification request decoded from JSON. Snake_case keys map to camelCase properties
 * through the @Json names. Any key missing from the input falls back to its default, so status
 * reads "pending" and amount reads 0.0 unless the JSON gives a value.
 */
package com.example.data.model

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class VerificationRequestItem(
    val id: Int = 0,
    @Json(name = "user_id") val userId: Int? = null,
    @Json(name = "user_name") val userName: String? = null,
    @Json(name = "user_avatar") val userAvatar: String? = null,
    @Json(name = "user_email") val userEmail: String? = null,
    @Json(name = "user_phone") val userPhone: String? = null,
    @Json(name = "package_id") val packageId: Int? = null,
    @Json(name = "package_title") val packageTitle: String? = null,
    val amount: Double? = 0.0,
    @Json(name = "id_front_url") val idFrontUrl: String? = null,
    @Json(name = "id_back_url") val idBackUrl: String? = null,
    @Json(name = "selfie_url") val selfieUrl: String? = null,
    val status: String = "pending",
    @Json(name = "rejection_reason") val rejectionReason: String? = null,
    @Json(name = "created_at") val createdAt: String? = null,
    @Json(name = "duration_type") val durationType: String? = null,
    @Json(name = "duration_value") val durationValue: Int? = null
)
