/*
 * Wraps AdminWithdrawRequestsData with a success flag and a message; every property has a default.
 */
package com.example.data.model

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class AdminWithdrawRequestsResponse(
    val success: Boolean = false,
    val message: String? = null,
    val data: AdminWithdrawRequestsData? = null
)
