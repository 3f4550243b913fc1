/*
 * Models a chat message decoded by Moshi that accepts each sender, thread, unread and online field
 * under both camelCase and snake_case JSON keys, with computed properties merging each pair into
 * one value.
 */
package com.example.data.model

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

/**
 * Moshi uses the constructor defaults for absent keys, so a payload may carry either spelling,
 * both, or neither.
 */
@JsonClass(generateAdapter = true)
data class ChatMessage(
    val id: String,
    @Json(name = "threadId") val threadIdRaw: String? = null,
    @Json(name = "thread_id") val threadIdAlt: String? = null,
    @Json(name = "senderId") val senderIdRaw: String? = null,
    @Json(name = "sender_id") val senderIdAlt: String? = null,
    @Json(name = "senderName") val senderNameRaw: String? = null,
    @Json(name = "sender_name") val senderNameAlt: String? = null,
    @Json(name = "senderAvatar") val senderAvatarRaw: String? = null,
    @Json(name = "sender_avatar") val senderAvatarAlt: String? = null,
    @Json(name = "is_verified") val isVerifiedAlt: Boolean = false,
    @Json(name = "isVerified") val isVerifiedRaw: Boolean = false,
    val message: String = "",
    val timestamp: String = "",
    @Json(name = "is_voice_message") val isVoiceMessage: Boolean = false,
    @Json(name = "is_missed_call") val isMissedCall: Boolean = false,
    @Json(name = "unread_count") val unreadCountAlt: Int = 0,
    @Json(name = "unreadCount") val unreadCountRaw: Int = 0,
    @Json(name = "is_online") val isOnlineAlt: Boolean? = null,
    @Json(name = "isOnline") val isOnlineRaw: Boolean? = null
) {
    /**
     * The camelCase key wins when both are present, and the message id is used when neither is, so
     * {"id":"m1","thread_id":"t9"} yields "t9".
     */
    val threadId: String get() = threadIdRaw ?: threadIdAlt ?: id
    val senderId: String get() = senderIdRaw ?: senderIdAlt ?: id
    val senderName: String get() = senderNameRaw ?: senderNameAlt ?: "User"
    val senderAvatar: String get() = senderAvatarRaw ?: senderAvatarAlt ?: ""
    val isVerified: Boolean get() = isVerifiedRaw || isVerifiedAlt
    /**
     * A camelCase count of zero or below falls through, so unreadCount 0 with unread_count 3 gives
     * 3.
     */
    val unreadCount: Int get() = if (unreadCountRaw > 0) unreadCountRaw else unreadCountAlt
    /**
     * A null or false value in a key counts as offline, and true in either key makes the result
     * true.
     */
    val isOnline: Boolean get() = isOnlineRaw == true || isOnlineAlt == true
}
