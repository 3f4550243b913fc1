/*
 * Reels reply with a success flag, an optional message and an optional ReelModel list, all
 * defaulted.
 */
package com.example.data.model

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class ReelsResponse(
    val success: Boolean = false,
    val message: String? = null,
    val data: List<ReelModel>? = null
)
