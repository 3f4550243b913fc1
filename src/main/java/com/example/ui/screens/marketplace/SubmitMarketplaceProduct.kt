/*
 * Collects the sell form's state values, trims the free-text fields, and passes them with the
 * already parsed price to the view model's product creation call. On success it shows a long toast
 * and closes the sell sheet; on failure it shows a short toast and leaves the sheet open, so the
 * entered values stay in their states.
 */
package com.example.ui.screens.marketplace

import android.content.Context
import android.widget.Toast
import androidx.compose.runtime.MutableState
import com.example.ui.viewmodel.MainViewModel

/**
 * Helper for creating the marketplace listing.
 */
internal suspend fun submitMarketplaceProduct(
    viewModel: MainViewModel,
    priceVal: Double,
    context: Context,
    titleInput: MutableState<String>,
    categoryInput: MutableState<String>,
    conditionInput: MutableState<String>,
    locationInput: MutableState<String>,
    descriptionInput: MutableState<String>,
    imageUrlInput: MutableState<String>,
    samplePhotos: List<String>,
    isSubmitting: MutableState<Boolean>,
    showSellSheet: MutableState<Boolean>
) {
    val productTitle = titleInput.value.trim()
    val category = categoryInput.value
    val condition = conditionInput.value
    val location = locationInput.value.trim()
    val description = descriptionInput.value.trim()
    val imagePath = imageUrlInput.value
    // A blank image field falls back to the first sample photo; first() throws if samplePhotos is
    // empty.
    val finalImage = if (imagePath.isBlank()) samplePhotos.first() else imagePath

    val result = viewModel.createMarketplaceProduct(
        productTitle,
        priceVal,
        category,
        condition,
        location,
        description,
        finalImage
    )
    // Cleared before the result is checked, so the flag is off whichever toast is shown.
    isSubmitting.value = false
    if (result.isSuccess) {
        Toast.makeText(context, "Product listed successfully on Marketplace!", Toast.LENGTH_LONG).show()
        showSellSheet.value = false
    } else {
        Toast.makeText(context, "Failed to list product", Toast.LENGTH_SHORT).show()
    }
}
