/*
 * Deposit option model; absent JSON keys fall back to these defaults, such as isActive 1.
 */
package com.example.data.model

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class DepositMethod(
    val id: Int = 0,
    val name: String = "",
    val number: String = "",
    @Json(name = "image_url") val imageUrl: String? = null,
    val description: String? = null,
    @Json(name = "is_active") val isActive: Int = 1
)
