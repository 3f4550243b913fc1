/*
 * Describes one marketplace listing with its price, seller and status fields. Every field has a
 * default, so a generated Moshi adapter can still build a listing when keys are missing from the
 * JSON.
 */
package com.example.data.model

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class MarketplaceProduct(
    val id: String = "",
    val userId: String = "",
    val title: String = "",
    val price: Double = 0.0,
    val formattedPrice: String = "৳ 0",
    val currency: String = "BDT",
    val category: String = "General",
    val condition: String = "New",
    val location: String = "Dhaka, Bangladesh",
    val description: String = "",
    val imageUrl: String? = null,
    val isSold: Boolean = false,
    val viewsCount: Int = 0,
    val createdAt: String = "",
    val sellerName: String = "Seller",
    val sellerAvatar: String? = null,
    val sellerVerified: Boolean = false
)
