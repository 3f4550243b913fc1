package com.example.ui.screens.wallet

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember
import androidx.compose.ui.graphics.Color

/**
 * Draws the list row at index; every entry of items must be a RequestDisplayItem.
 */
internal class WithdrawRequestRow(
    private val items: List<Any>,
    private val isDark: Boolean,
    private val cardBorder: Color,
    private val selectedRejectionItem: MutableState<RequestDisplayItem?>,
) : @Composable (LazyItemScope, Int) -> Unit {
    /**
     * This runs once per visible index, and the index must be below items.size. The scope is not
     * used.
     */
    @Composable
    override fun invoke(scope: LazyItemScope, index: Int) {
        // This throws if index is out of range or the entry is of another type.
        val item = items[index] as RequestDisplayItem
        // The surface color depends only on isDark and is rebuilt on every pass.
        val cardSurface = Color(if (isDark) 0xFF262B36 else 0xFFF8FAFC)
        // The rejection callback is created once and reused across recompositions.
        // Only the first composition of this slot builds a selector. Later passes reuse it, so
        // it keeps the state object it first received.
        val onReject: (RequestDisplayItem) -> Unit = remember { WithdrawRejectionSelector(selectedRejectionItem) }
        // Only cardBg changes with isDark. cardBorder and the remembered onReject reach the card
        // unchanged on every pass.
        RequestRowCard(
            request = item,
            isDark = isDark,
            cardBg = cardSurface,
            cardBorder = cardBorder,
            onRejectionItemSelected = onReject,
        )
    }
}
