/*
 * Maps one viewed item to a Room row in the view_history table, keyed by string id.
 */
package com.example.data.local

import androidx.room.Entity
import androidx.room.PrimaryKey

/**
 * viewedAt defaults to the clock in milliseconds when the object is built, not when it is stored.
 */
@Entity(tableName = "view_history")
data class ViewHistoryEntity(
    @PrimaryKey val id: String,
    val itemType: String,
    val titleOrContent: String,
    val authorName: String,
    val authorAvatar: String? = null,
    val isVerified: Boolean = false,
    val mediaUrl: String? = null,
    val timestampText: String = "Just now",
    val viewedAt: Long = System.currentTimeMillis()
)
