/*
 * Describes one withdrawal method, and @Json maps its snake_case keys. Moshi codegen reads it
 * through WithdrawMethodJsonAdapter, and a missing key takes the default shown, such as 50.0 for
 * min_amount.
 */
package com.example.data.model

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class WithdrawMethod(
    val id: Int = 0,
    val name: String = "",
    val number: String = "",
    @Json(name = "image_url") val imageUrl: String? = null,
    val description: String? = null,
    @Json(name = "min_amount") val minAmount: Double = 50.0,
    @Json(name = "max_amount") val maxAmount: Double = 25000.0,
    @Json(name = "is_active") val isActive: Int = 1
)
