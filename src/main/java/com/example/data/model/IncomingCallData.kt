/*
 * Holds an incoming-call state whose snake_case JSON keys map to camelCase properties; every
 * property has a default, so any key may be absent.
 */
package com.example.data.model

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

/**
 * Tells Moshi to use the IncomingCallDataJsonAdapter class for this type.
 */
@JsonClass(generateAdapter = true)
data class IncomingCallData(
    @Json(name = "has_call") val hasCall: Boolean = false,
    @Json(name = "call_id") val callId: Int? = null,
    @Json(name = "channel_name") val channelName: String? = null,
    @Json(name = "caller_id") val callerId: Int? = null,
    @Json(name = "receiver_id") val receiverId: Int? = null,
    @Json(name = "caller_name") val callerName: String? = null,
    @Json(name = "caller_avatar") val callerAvatar: String? = null,
    @Json(name = "caller_verified") val callerVerified: Boolean? = null,
    val status: String? = null
)
