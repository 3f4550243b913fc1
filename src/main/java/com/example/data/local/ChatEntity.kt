/*
 * Describes one row of the chats table, keyed by id; the insert adapter below replaces any
 * existing row with the same id.
 */
package com.example.data.local

import androidx.room.Entity
import androidx.room.PrimaryKey

@Entity(tableName = "chats")
data class ChatEntity(
    @PrimaryKey val id: String,
    val threadId: String,
    val senderId: String = "",
    val senderName: String,
    val senderAvatar: String,
    val isVerified: Boolean,
    val lastMessage: String,
    val timestamp: String,
    val isVoiceMessage: Boolean,
    val isMissedCall: Boolean,
    val unreadCount: Int
)
