/*
 * Room table row for one saved item, keyed by the text id; savedAt defaults to the clock time in
 * milliseconds when the object is constructed, not when it is inserted.
 */
package com.example.data.local

import androidx.room.Entity
import androidx.room.PrimaryKey

@Entity(tableName = "saved_items")
data class SavedItemEntity(
    @PrimaryKey
    val id: String,
    val itemType: String,
    val title: String,
    val subtitleOrPrice: String,
    val mediaUrl: String? = null,
    val authorOrSellerName: String,
    val authorOrSellerAvatar: String? = null,
    val isVerified: Boolean = false,
    val originalId: String,
    val savedAt: Long = System.currentTimeMillis()
)
