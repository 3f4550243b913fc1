/*
 * Wraps an optional call payload with a success flag and message, all defaulted.
 */
package com.example.data.model

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class InitiateCallResponse(
    val success: Boolean = false,
    val message: String? = null,
    val data: InitiateCallData? = null
)
