/*
 * Holds a success flag defaulting to false, a nullable message and nullable data.
 */
package com.example.data.model

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class AdminVerificationRequestsResponse(
    val success: Boolean = false,
    val message: String? = null,
    val data: AdminVerificationRequestsData? = null
)
