/*
 * A generic response envelope with a required status string and an optional message and payload of
 * type T.
 */
package com.example.data.model

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class ApiResponse<T>(
    val status: String,
    val message: String? = null,
    val data: T? = null
)
