/*
 * One friend entry; isConfirmed and isRequestSent are vars, changeable after creation, unlike
 * other fields.
 */
package com.example.ui.screens.friends

data class FriendItem(
    val id: String,
    val name: String,
    val avatarUrl: String,
    val mutualFriends: Int,
    val bio: String = "",
    val isVerified: Boolean = false,
    val timeAgo: String = "",
    var isConfirmed: Boolean = false,
    var isRequestSent: Boolean = false
)
