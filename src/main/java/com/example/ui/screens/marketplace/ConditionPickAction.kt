/*
 * Click action that copies its captured condition string into the shared condition input state
 * when invoked.
 */
package com.example.ui.screens.marketplace

import androidx.compose.runtime.MutableState

internal class ConditionPickAction(
    private val cond: String,
    private val conditionInput: MutableState<String>
) : Function0<Unit> {
    override fun invoke() {
        conditionInput.value = cond
    }
}
