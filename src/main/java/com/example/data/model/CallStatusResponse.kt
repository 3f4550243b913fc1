/*
 * Reply envelope: success flag, optional message and optional call status data.
 */
package com.example.data.model

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class CallStatusResponse(
    val success: Boolean = false,
    val message: String? = null,
    val data: CallStatusData? = null
)
