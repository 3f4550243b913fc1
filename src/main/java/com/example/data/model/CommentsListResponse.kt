/*
 * Response envelope with a success flag, an optional message and an optional Comment list.
 */
package com.example.data.model

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class CommentsListResponse(
    val success: Boolean = false,
    val message: String? = null,
    val data: List<Comment>? = null
)
