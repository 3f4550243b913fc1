/*
 * Holds a success flag, an optional message and an optional MarketplaceProduct, which default to
 * false, null and null.
 */
package com.example.data.model

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class MarketplaceCreateResponse(
    val success: Boolean = false,
    val message: String? = null,
    val data: MarketplaceProduct? = null
)
