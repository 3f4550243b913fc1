/*
 * Maps a JSON object with snake_case keys onto call properties; every property has a default, so
 * an object with missing keys still parses, with status "ringing".
 */
package com.example.data.model

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class InitiateCallData(
    @Json(name = "call_id") val callId: Int = 0,
    @Json(name = "channel_name") val channelName: String = "",
    @Json(name = "caller_id") val callerId: Int = 0,
    @Json(name = "receiver_id") val receiverId: Int = 0,
    @Json(name = "caller_name") val callerName: String = "",
    @Json(name = "caller_avatar") val callerAvatar: String = "",
    @Json(name = "caller_verified") val callerVerified: Boolean = false,
    val status: String = "ringing"
)
