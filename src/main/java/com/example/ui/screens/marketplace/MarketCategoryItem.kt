/*
 * Pairs a marketplace category name with the icon shown for it.
 */
package com.example.ui.screens.marketplace

import androidx.compose.ui.graphics.vector.ImageVector

data class MarketCategoryItem(
    val name: String,
    val icon: ImageVector
)
