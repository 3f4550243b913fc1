/*
 * Holds four required strings: user id, name, avatar and emoji.
 */
package com.example.data.model

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class Reaction(
    val userId: String,
    val userName: String,
    val userAvatar: String,
    val emoji: String,
)
