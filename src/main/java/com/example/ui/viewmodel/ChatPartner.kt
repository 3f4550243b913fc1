package com.example.ui.viewmodel

/** The user whose conversation CHAT_DETAIL shows, as the screens that open a chat know them. */
data class ChatPartner(
    val id: String,
    val name: String,
    val avatar: String,
    val isVerified: Boolean
)
