/*
 * Models a pages-list reply whose success flag, message and page list default when missing.
 */
package com.example.data.model

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class PagesListResponse(
    val success: Boolean = false,
    val message: String? = null,
    val data: List<FlikataPage> = emptyList()
)
