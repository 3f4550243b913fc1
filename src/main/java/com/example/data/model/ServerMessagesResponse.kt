/*
 * Top-level reply wrapping a success flag, an optional message and optional message data.
 */
package com.example.data.model

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class ServerMessagesResponse(
    val success: Boolean = false,
    val message: String? = null,
    val data: ServerMessagesData? = null
)
