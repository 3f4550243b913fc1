/*
 * Holds a conversation's messages; both properties have defaults, so either key may be absent.
 */
package com.example.data.model

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class ServerMessagesData(
    @Json(name = "conversation_id") val conversationId: Int? = null,
    val messages: List<ServerMessageItem> = emptyList()
)
