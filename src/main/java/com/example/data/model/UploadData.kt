/*
 * Holds the file details carried in an upload response; only url is non-null, defaulting to empty.
 */
package com.example.data.model

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class UploadData(
    val url: String = "",
    @Json(name = "bucket_id") val bucketId: Int? = null,
    @Json(name = "bucket_name") val bucketName: String? = null,
    val size: Long? = null,
    val mime: String? = null
)
