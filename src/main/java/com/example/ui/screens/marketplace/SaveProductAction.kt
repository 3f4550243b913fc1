/*
 * Click action that toggles the product's saved status through the view model and then shows a
 * short toast. The same toast text appears after each call.
 */
package com.example.ui.screens.marketplace

import android.content.Context
import android.widget.Toast
import com.example.data.model.MarketplaceProduct
import com.example.ui.viewmodel.MainViewModel

internal class SaveProductAction(
    private val viewModel: MainViewModel,
    private val item: MarketplaceProduct,
    private val context: Context
) : Function0<Unit> {
    override fun invoke() {
        viewModel.toggleSaveProduct(item)
        Toast.makeText(
            context,
            "Product saved to your collection!",
            Toast.LENGTH_SHORT
        ).show()
    }
}
