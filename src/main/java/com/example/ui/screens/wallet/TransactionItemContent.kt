/*
 * Renders one transaction row of a lazy list: invoke takes the transaction at index and passes it,
 * with the dark flag and card colors, to TransactionRowItem; index must lie within items, or the
 * lookup throws.
 */
package com.example.ui.screens.wallet

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color
import com.example.data.model.WalletTransactionItem

private class TransactionItemContent(
    private val items: List<WalletTransactionItem>,
    private val isDark: Boolean,
    private val cardBg: Color,
    private val cardBorder: Color
) : @Composable (LazyItemScope, Int) -> Unit {
    @Composable
    override fun invoke(scope: LazyItemScope, index: Int) {
        val item = items[index]
        TransactionRowItem(
            transaction = item,
            isDark = isDark,
            cardBg = cardBg,
            cardBorder = cardBorder
        )
    }
}
