/*
 * Wraps a wallet reply: success flag, optional message, optional wallet data.
 */
package com.example.data.model

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class WalletResponse(
    val success: Boolean = false,
    val message: String? = null,
    val data: WalletData? = null
)
