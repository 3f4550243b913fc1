package com.example.ui.screens.wallet

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color
import com.example.data.model.WalletTransactionItem

/**
 * Draws one transaction row, where p2 indexes items and every entry must be a
 * WalletTransactionItem.
 */
internal class WalletItems106TransactionRow8(
    private val items: List<Any>,
    private val isDark: Boolean,
    private val cardBorder: Color,
) : @Composable (LazyItemScope, Int) -> Unit {
    @Composable
    override fun invoke(p1: LazyItemScope, p2: Int) {
        // This throws if p2 is out of range or the entry is of another type.
        val item = items[p2] as WalletTransactionItem
        TransactionRowItem(
            transaction = item,
            isDark = isDark,
            cardBg = Color(if (isDark) 0xFF262B36 else 0xFFF8FAFC),
            cardBorder = cardBorder,
        )
    }
}
