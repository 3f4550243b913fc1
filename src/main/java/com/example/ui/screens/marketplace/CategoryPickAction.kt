/*
 * Click action that copies its captured category string into the shared category input state.
 */
package com.example.ui.screens.marketplace

import androidx.compose.runtime.MutableState

internal class CategoryPickAction(
    private val cat: String,
    private val categoryInput: MutableState<String>
) : Function0<Unit> {
    override fun invoke() {
        categoryInput.value = cat
    }
}
