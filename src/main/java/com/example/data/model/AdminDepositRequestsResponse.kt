/*
 * Top-level reply with a success flag that defaults to false, an optional message and optional
 * deposit request data.
 */
package com.example.data.model

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class AdminDepositRequestsResponse(
    val success: Boolean = false,
    val message: String? = null,
    val data: AdminDepositRequestsData? = null
)
