/*
 * Holds a success flag, an optional message and an optional RecordViewData payload, each with a
 * default.
 */
package com.example.data.model

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class RecordViewResponse(
    val success: Boolean = false,
    val message: String? = null,
    val data: RecordViewData? = null,
)
