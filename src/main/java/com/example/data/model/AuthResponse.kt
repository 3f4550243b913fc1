package com.example.data.model

import com.squareup.moshi.JsonClass

/**
 * Reply to login and register: the signed-in user, with the auth token the client sends back.
 */
@JsonClass(generateAdapter = true)
data class AuthResponse(
    val success: Boolean = false,
    val message: String? = null,
    val data: User? = null
)
