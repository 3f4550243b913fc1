/*
 * Chat message record with optional image and video URLs plus sender, edit and call-notice flags.
 * Every property has a default, and time falls back to "Just now".
 */
package com.example.data.model

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class ServerMessageItem(
    val id: String = "",
    val text: String = "",
    @Json(name = "imageUrl") val imageUrl: String? = null,
    @Json(name = "videoUrl") val videoUrl: String? = null,
    val isMe: Boolean = false,
    val time: String = "Just now",
    val isEdited: Boolean = false,
    val isCallNotice: Boolean = false
)
