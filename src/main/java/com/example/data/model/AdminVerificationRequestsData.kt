/*
 * Holds optional request counts and verification request items, which default to empty.
 */
package com.example.data.model

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class AdminVerificationRequestsData(
    val counts: RequestCounts? = null,
    val requests: List<VerificationRequestItem> = emptyList()
)
