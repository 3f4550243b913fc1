/*
 * Deposit request record read from JSON, mapping snake_case keys such as user_id and
 * transaction_id onto camelCase properties. Every property has a default, so absent keys give 0,
 * empty strings, null, or the status pending; user fields and the rejection reason are nullable.
 */
package com.example.data.model

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class DepositRequestItem(
    val id: Int = 0,
    @Json(name = "user_id") val userId: Int? = null,
    @Json(name = "user_name") val userName: String? = null,
    @Json(name = "user_avatar") val userAvatar: String? = null,
    @Json(name = "user_email") val userEmail: String? = null,
    @Json(name = "user_phone") val userPhone: String? = null,
    @Json(name = "method_id") val methodId: Int? = null,
    @Json(name = "method_name") val methodName: String = "",
    val amount: Double = 0.0,
    @Json(name = "transaction_id") val transactionId: String = "",
    val status: String = "pending",
    @Json(name = "rejection_reason") val rejectionReason: String? = null,
    @Json(name = "created_at") val createdAt: String? = null
)
