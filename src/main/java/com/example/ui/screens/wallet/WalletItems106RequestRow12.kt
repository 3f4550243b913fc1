package com.example.ui.screens.wallet

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember
import androidx.compose.ui.graphics.Color

/**
 * Draws one list row, where p2 indexes items and every entry must be a RequestDisplayItem.
 */
internal class WalletItems106RequestRow12(
    private val items: List<Any>,
    private val isDark: Boolean,
    private val cardBorder: Color,
    private val selectedRejectionItem: MutableState<RequestDisplayItem?>,
) : @Composable (LazyItemScope, Int) -> Unit {
    @Composable
    override fun invoke(p1: LazyItemScope, p2: Int) {
        // This throws if p2 is out of range or the entry is of another type.
        val item = items[p2] as RequestDisplayItem
        // The surface color depends only on isDark and is rebuilt on every pass.
        val cardSurface = Color(if (isDark) 0xFF262B36 else 0xFFF8FAFC)
        val cardBorderColor = cardBorder
        // The rejection callback is created once and reused across recompositions.
        // Only the first composition of this slot builds a selector. Later passes reuse it, so
        // it keeps the state object it first received.
        val onReject: (RequestDisplayItem) -> Unit = remember { RejectionSelectorC(selectedRejectionItem) }
        RequestRowCard(
            request = item,
            isDark = isDark,
            cardBg = cardSurface,
            cardBorder = cardBorderColor,
            onRejectionItemSelected = onReject,
        )
    }
}
