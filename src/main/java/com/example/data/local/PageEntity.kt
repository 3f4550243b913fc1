package com.example.data.local

import androidx.room.ColumnInfo
import androidx.room.Entity
import androidx.room.PrimaryKey

/**
 * userId is stored in column creatorId and createdAt in column timeAndHelp, the names PageDao's
 * queries use.
 */
@Entity(tableName = "pages")
data class PageEntity(
    @PrimaryKey val id: String,
    @ColumnInfo(name = "creatorId") val userId: String,
    val name: String,
    val category: String,
    val bio: String,
    val logoUrl: String?,
    val bannerUrl: String?,
    val email: String?,
    val phone: String?,
    val website: String?,
    val followersCount: Int,
    val likesCount: Int,
    val isVerified: Boolean,
    @ColumnInfo(name = "timeAndHelp") val createdAt: String
)
