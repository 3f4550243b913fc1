/*
 * Draws the grid card for one product index. Each call looks up the product, reads the current
 * dark-mode flag and passes the card a select action tied to the shared selected-product state,
 * plus a remembered save action.
 */
package com.example.ui.screens.marketplace

import android.content.Context
import androidx.compose.foundation.lazy.grid.LazyGridItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.runtime.remember
import androidx.compose.ui.graphics.Brush
import com.example.data.model.MarketplaceProduct
import com.example.ui.viewmodel.MainViewModel

/**
 * Item content of the products grid: draws a product card for each product.
 */
class MarketplaceItemContent(
    private val items: List<MarketplaceProduct>,
    private val cardBg: Long,
    private val cardBorderBrush: Brush,
    private val viewModel: MainViewModel,
    private val context: Context,
    private val isDarkModeDelegate: State<Boolean>,
    private val selectedProductDelegate: MutableState<MarketplaceProduct?>
) {
    /**
     * Draws the card for items[index].
     */
    @Composable
    operator fun invoke(scope: LazyGridItemScope, index: Int) {
        // The index must lie within items, so the grid's item count has to match this list or the
        // lookup throws.
        val product = items[index]
        // Reading the state's value during composition makes this card recompose whenever dark
        // mode changes.
        val darkMode = isDarkModeDelegate.value
        // Click handlers are remembered and rebuilt only when their inputs change
        val onSelect = remember(product) { ProductSelectAction(product, selectedProductDelegate) }
        // Keyed on all three inputs, so when this index shows a different product a new action is
        // built rather than one that saves the old product.
        val onSave = remember(viewModel, product, context) { SaveProductAction(viewModel, product, context) }
        ProductGridCard(
            product = product,
            cardBg = cardBg,
            cardBorderBrush = cardBorderBrush,
            isDarkMode = darkMode,
            onSelect = onSelect,
            onSave = onSave
        )
    }
}
