/*
 * Pairs optional verification settings with a list of verification packages that defaults to
 * empty.
 */
package com.example.data.model

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class AdminPackagesData(
    val settings: VerificationSettings? = null,
    val packages: List<VerificationPackage> = emptyList()
)
