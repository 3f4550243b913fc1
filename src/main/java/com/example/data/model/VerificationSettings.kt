/*
 * Verification settings read from snake_case JSON keys; a missing key falls back to false, false
 * or 3.
 */
package com.example.data.model

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class VerificationSettings(
    @Json(name = "id_card_required") val idCardRequired: Boolean = false,
    @Json(name = "selfie_required") val selfieRequired: Boolean = false,
    @Json(name = "grace_period_days") val gracePeriodDays: Int = 3
)
