/*
 * Holds a view count read from views_count, a counted flag and an optional reason. Every field has
 * a default.
 */
package com.example.data.model

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class RecordViewData(
    @Json(name = "views_count") val viewsCount: Int = 0,
    val counted: Boolean = false,
    val reason: String? = null,
)
