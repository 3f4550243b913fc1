package com.example.data.model

import com.squareup.moshi.JsonClass

/**
 * One notification row: who (user) did what (action) to which item (target), and when.
 */
@JsonClass(generateAdapter = true)
data class FlikataNotification(
    val id: String = "",
    val user: String = "",
    val action: String = "",
    val target: String = "",
    val time: String = "",
    val unread: Boolean = false,
    val avatar: String? = null,
    val image: String? = null
)
