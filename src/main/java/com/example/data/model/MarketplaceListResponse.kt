/*
 * Wraps a marketplace list reply: a success flag, an optional message and a product list, each
 * with a default.
 */
package com.example.data.model

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class MarketplaceListResponse(
    val success: Boolean = false,
    val message: String? = null,
    val data: List<MarketplaceProduct> = emptyList()
)
