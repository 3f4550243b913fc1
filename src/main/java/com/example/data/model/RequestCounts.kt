/*
 * Pending, approved and rejected counts, each defaulting to zero when absent.
 */
package com.example.data.model

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class RequestCounts(
    val pending: Int = 0,
    val approved: Int = 0,
    val rejected: Int = 0
)
