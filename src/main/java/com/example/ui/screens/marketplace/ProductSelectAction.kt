/*
 * Click action that stores its captured product as the selected product in shared state, replacing
 * any earlier selection.
 */
package com.example.ui.screens.marketplace

import androidx.compose.runtime.MutableState
import com.example.data.model.MarketplaceProduct

internal class ProductSelectAction(
    private val item: MarketplaceProduct,
    private val selectedProduct: MutableState<MarketplaceProduct?>
) : Function0<Unit> {
    override fun invoke() {
        selectedProduct.value = item
    }
}
