/*
 * Describes one wallet transaction; user_id and created_at use JSON names, and every property has
 * a default, createdAt being nullable.
 */
package com.example.data.model

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class WalletTransactionItem(
    val id: Int = 0,
    @Json(name = "user_id") val userId: Int = 0,
    val type: String = "deposit",
    val amount: Double = 0.0,
    val description: String = "",
    val status: String = "completed",
    @Json(name = "created_at") val createdAt: String? = null
)
