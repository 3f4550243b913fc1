/*
 * A callback that forwards each given item, along with the held state, to
 * setSelectedRejectionItem.
 */
package com.example.ui.screens.wallet

internal class RejectionSelectorA(
    private val selectedRejectionItem: androidx.compose.runtime.MutableState<RequestDisplayItem?>,
) : Function1<RequestDisplayItem, Unit> {
    override fun invoke(it: RequestDisplayItem) = setSelectedRejectionItem(selectedRejectionItem, it)
}
