/*
 * Response wrapper: success flag, optional message, optional Comment payload.
 */
package com.example.data.model

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class CommentResponse(
    val success: Boolean = false,
    val message: String? = null,
    val data: Comment? = null
)
