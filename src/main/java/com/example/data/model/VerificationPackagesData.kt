/*
 * Carries the verification packages reply: a package list that is empty by default, and settings
 * and user info that stay null when the JSON leaves them out.
 */
package com.example.data.model

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class VerificationPackagesData(
    val packages: List<VerificationPackage> = emptyList(),
    val settings: VerificationSettings? = null,
    val user: VerificationUserInfo? = null
)
