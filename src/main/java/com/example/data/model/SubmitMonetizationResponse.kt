/*
 * Holds success, an optional message and optional SubmitMonetizationData; every field has a
 * default.
 */
package com.example.data.model

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class SubmitMonetizationResponse(
    val success: Boolean = false,
    val message: String? = null,
    val data: SubmitMonetizationData? = null
)
