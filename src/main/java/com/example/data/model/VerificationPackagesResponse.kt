/*
 * Models a JSON response envelope with a success flag, an optional message and optional package
 * data.
 */
package com.example.data.model

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class VerificationPackagesResponse(
    val success: Boolean = false,
    val message: String? = null,
    val data: VerificationPackagesData? = null
)
