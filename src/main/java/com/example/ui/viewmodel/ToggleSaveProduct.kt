/*
 * Toggles a marketplace product between saved and unsaved through the view model's repository. The
 * product is saved as type PRODUCT under a "prod_"-prefixed id, with its formatted price and
 * seller details.
 */
package com.example.ui.viewmodel

import com.example.data.model.MarketplaceProduct

suspend fun toggleSaveProduct(product: MarketplaceProduct, model: MainViewModel) {
    val savedId = "prod_${product.id}"
    // A saved entry may be stored under either the prefixed or the raw product id
    val saved = model.repository.isItemSavedDirect(savedId) || model.repository.isItemSavedDirect(product.id)
    if (!saved) {
        model.repository.saveItem(
            itemId = savedId,
            type = "PRODUCT",
            title = product.title,
            subtitle = product.formattedPrice,
            imageUrl = product.imageUrl,
            authorName = product.sellerName,
            authorAvatar = product.sellerAvatar,
            isVerified = product.sellerVerified,
            originalItemId = product.id
        )
    } else {
        // Both ids are removed, so an entry saved under either key is cleared.
        model.repository.unsaveItem(savedId)
        model.repository.unsaveItem(product.id)
    }
}
