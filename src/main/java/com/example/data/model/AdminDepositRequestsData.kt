/*
 * Pairs optional request counts with a list of deposit request items that defaults to empty when
 * the JSON omits it.
 */
package com.example.data.model

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class AdminDepositRequestsData(
    val counts: RequestCounts? = null,
    val requests: List<DepositRequestItem> = emptyList()
)
