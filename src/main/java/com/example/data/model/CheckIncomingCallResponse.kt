/*
 * JSON reply to an incoming-call check; each field has a default.
 */
package com.example.data.model

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class CheckIncomingCallResponse(
    val success: Boolean = false,
    val message: String? = null,
    val data: IncomingCallData? = null
)
