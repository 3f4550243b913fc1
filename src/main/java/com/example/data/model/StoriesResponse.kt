/*
 * Response envelope for stories; every property has a default, so any key may be missing.
 */
package com.example.data.model

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class StoriesResponse(
    val success: Boolean = false,
    val message: String? = null,
    val data: List<Story>? = null
)
