/*
 * Groups a wallet's balance, account id, user name, deposit and withdraw methods, transactions,
 * and deposit and withdraw requests into one JSON-mapped value. Missing lists default to empty and
 * missing scalars to zero or an empty string.
 */
package com.example.data.model

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class WalletData(
    @Json(name = "wallet_balance") val walletBalance: Double = 0.0,
    @Json(name = "account_id") val accountId: String = "",
    @Json(name = "user_name") val userName: String = "",
    val methods: List<DepositMethod> = emptyList(),
    @Json(name = "withdraw_methods") val withdrawMethods: List<WithdrawMethod> = emptyList(),
    val transactions: List<WalletTransactionItem> = emptyList(),
    @Json(name = "deposit_requests") val depositRequests: List<DepositRequestItem> = emptyList(),
    @Json(name = "withdraw_requests") val withdrawRequests: List<WithdrawRequestItem> = emptyList()
)
