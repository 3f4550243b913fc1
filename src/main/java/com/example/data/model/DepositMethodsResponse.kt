/*
 * JSON model of a deposit-method list reply, with defaults for missing fields.
 */
package com.example.data.model

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class DepositMethodsResponse(
    val success: Boolean = false,
    val message: String? = null,
    val data: List<DepositMethod>? = null
)
