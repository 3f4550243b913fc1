/*
 * Moshi maps upload_url, file_url and bucket_id onto these properties, and absent keys fall back
 * to empty strings or null.
 */
package com.example.data.model

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class PresignedUploadData(
    @Json(name = "upload_url") val uploadUrl: String = "",
    @Json(name = "file_url") val fileUrl: String = "",
    @Json(name = "bucket_id") val bucketId: Int? = null,
    val key: String? = null
)
