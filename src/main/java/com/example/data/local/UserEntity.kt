/*
 * Maps one account to a Room row in the users table, keyed by the string id.
 */
package com.example.data.local

import androidx.room.Entity
import androidx.room.PrimaryKey

/**
 * Built without a token or login flag, a row holds a null token and counts as logged in.
 */
@Entity(tableName = "users")
data class UserEntity(
    @PrimaryKey val id: String,
    val firstName: String,
    val lastName: String,
    val emailOrPhone: String,
    val dob: String?,
    val gender: String?,
    val profilePic: String?,
    val coverPic: String?,
    val isVerified: Boolean,
    val bio: String?,
    val followersCount: Int,
    val followingCount: Int,
    val postsCount: Int,
    val joinedDate: String,
    val authToken: String? = null,
    val isLoggedIn: Boolean = true
)
