/*
 * Click action that asks the view model to load marketplace products for its category, skipping
 * the load when that category already matches the selected category state.
 */
package com.example.ui.screens.marketplace

import androidx.compose.runtime.State
import com.example.ui.viewmodel.MainViewModel

internal class CategorySelectAction(
    private val cat: MarketCategoryItem,
    private val viewModel: MainViewModel,
    private val selectedCategory: State<String>
) : Function0<Unit> {
    override fun invoke() {
        if (selectedCategory.value != cat.name) {
            viewModel.loadMarketplaceProducts(cat.name)
        }
    }
}
