/*
 * Carries the decoded update-check reply, mapping snake_case JSON keys onto Kotlin properties;
 * every property has a default, so any key may be missing from the JSON.
 */
package com.example.data.model

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class AppUpdateResponse(
    val success: Boolean = false,
    val message: String? = null,
    @Json(name = "update_available") val updateAvailable: Boolean = false,
    @Json(name = "is_mandatory") val isMandatory: Boolean = false,
    @Json(name = "latest_version_code") val latestVersionCode: Int = 0,
    @Json(name = "latest_version_name") val latestVersionName: String? = null,
    @Json(name = "download_url") val downloadUrl: String? = null
)
