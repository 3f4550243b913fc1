/*
 * Top-level reply with a success flag that defaults to false, an optional message and optional
 * package data.
 */
package com.example.data.model

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class AdminPackagesResponse(
    val success: Boolean = false,
    val message: String? = null,
    val data: AdminPackagesData? = null
)
