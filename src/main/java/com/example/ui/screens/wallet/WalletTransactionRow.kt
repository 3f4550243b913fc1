package com.example.ui.screens.wallet

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color
import com.example.data.model.WalletTransactionItem

/**
 * Draws the transaction row at index; every entry of items must be a
 * WalletTransactionItem.
 */
internal class WalletTransactionRow(
    private val items: List<Any>,
    private val isDark: Boolean,
    private val cardBorder: Color,
) : @Composable (LazyItemScope, Int) -> Unit {
    /**
     * The lazy list calls this once per index, which must be below items.size. The scope is not
     * used.
     */
    @Composable
    override fun invoke(scope: LazyItemScope, index: Int) {
        // This throws if index is out of range or the entry is of another type.
        val item = items[index] as WalletTransactionItem
        // Only cardBg depends on isDark. cardBorder is passed through as given.
        TransactionRowItem(
            transaction = item,
            isDark = isDark,
            cardBg = Color(if (isDark) 0xFF262B36 else 0xFFF8FAFC),
            cardBorder = cardBorder,
        )
    }
}
