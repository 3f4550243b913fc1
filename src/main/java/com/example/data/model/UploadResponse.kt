/*
 * Wraps an upload outcome: a success flag, optional message and optional file data.
 */
package com.example.data.model

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class UploadResponse(
    val success: Boolean = false,
    val message: String? = null,
    val data: UploadData? = null
)
