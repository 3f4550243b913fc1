/*
 * Wraps a reply with a success flag, an optional message and an optional list of methods.
 */
package com.example.data.model

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class WithdrawMethodsResponse(
    val success: Boolean = false,
    val message: String? = null,
    val data: List<WithdrawMethod>? = null
)
