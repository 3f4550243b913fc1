/*
 * Click action that copies its captured photo URL into the shared image URL input state.
 */
package com.example.ui.screens.marketplace

import androidx.compose.runtime.MutableState

internal class PhotoUrlPickAction(
    private val photoUrl: String,
    private val imageUrlInput: MutableState<String>
) : Function0<Unit> {
    override fun invoke() {
        imageUrlInput.value = photoUrl
    }
}
