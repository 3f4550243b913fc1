/*
 * Holds one verification package: numeric id, title, optional description, price, and a duration
 * split into a type and a value.
 */
package com.example.data.model

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class VerificationPackage(
    val id: Int = 0,
    val title: String = "",
    val description: String? = null,
    val price: Double = 0.0,
    @Json(name = "duration_type") val durationType: String = "",
    @Json(name = "duration_value") val durationValue: Int = 0
)
