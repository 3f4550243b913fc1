/*
 * When invoked, passes each chosen item together with the held selection state to
 * setSelectedRejectionItem.
 */
package com.example.ui.screens.wallet

internal class WithdrawRejectionSelector(
    private val selectedRejectionItem: androidx.compose.runtime.MutableState<RequestDisplayItem?>,
) : Function1<RequestDisplayItem, Unit> {
    override fun invoke(it: RequestDisplayItem) = setSelectedRejectionItem(selectedRejectionItem, it)
}
