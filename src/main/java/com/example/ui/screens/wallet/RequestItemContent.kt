/*
 * Renders one request row of a lazy list: invoke takes the item at index and hands it, with theme
 * and colors, to RequestRowCard. Picking a rejection stores that request in the externally owned
 * selectedRejectionItem state.
 */
package com.example.ui.screens.wallet

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.graphics.Color

private class RequestItemContent(
    private val items: List<RequestDisplayItem>,
    private val isDark: Boolean,
    private val cardBg: Color,
    private val cardBorder: Color,
    private val selectedRejectionItem: MutableState<RequestDisplayItem?>
) : @Composable (LazyItemScope, Int) -> Unit {
    @Composable
    override fun invoke(scope: LazyItemScope, index: Int) {
        val item = items[index]
        // The selection lambda is remembered, so recompositions pass RequestRowCard the same
        // instance.
        RequestRowCard(
            request = item,
            isDark = isDark,
            cardBg = cardBg,
            cardBorder = cardBorder,
            onRejectionItemSelected = androidx.compose.runtime.remember {
                { request: RequestDisplayItem -> selectedRejectionItem.value = request }
            }
        )
    }
}
