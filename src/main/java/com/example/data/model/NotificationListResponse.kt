package com.example.data.model

import com.squareup.moshi.JsonClass

// ---------------------------------------------------------------------------
// Response wrappers
// ---------------------------------------------------------------------------

@JsonClass(generateAdapter = true)
data class NotificationListResponse(
    val success: Boolean = false,
    val message: String? = null,
    val data: List<FlikataNotification>? = null
)
