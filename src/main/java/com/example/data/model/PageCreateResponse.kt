package com.example.data.model

import com.squareup.moshi.JsonClass

// --- Page Creation ---

@JsonClass(generateAdapter = true)
data class PageCreateResponse(
    val success: Boolean = false,
    val message: String? = null,
    val data: FlikataPage? = null
)
