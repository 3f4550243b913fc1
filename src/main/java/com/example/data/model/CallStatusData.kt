/*
 * Holds a call's id, status, channel name and duration, each defaulted when its JSON key is
 * absent.
 */
package com.example.data.model

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class CallStatusData(
    @Json(name = "call_id") val callId: Int = 0,
    val status: String = "ringing",
    @Json(name = "channel_name") val channelName: String = "",
    @Json(name = "duration_seconds") val durationSeconds: Int = 0
)
