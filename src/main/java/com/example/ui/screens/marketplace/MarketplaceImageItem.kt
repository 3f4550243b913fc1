/*
 * Draws one 64dp sample thumbnail for a given index of a lazy list. It reads the shared
 * MutableState<String> during composition, so every thumbnail recomposes when that text changes.
 * The thumbnail whose URL equals the state's value gets a thick blue border and a check badge. The
 * click handler is built from the same URL and state.
 */
package com.example.ui.screens.marketplace

import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Check
import androidx.compose.material3.Icon
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.unit.dp
import coil.compose.AsyncImage
import com.example.ui.components.SoftUITheme

// Sample image thumbnail; tapping it puts its URL into the image URL input.
class MarketplaceImageItem(private val items: List<*>, private val imageUrlInput: MutableState<String>) {
    @Composable
    operator fun invoke(scope: LazyItemScope, index: Int) {
        // The index must be inside items, and the element there must be a String, or this cast
        // throws.
        val url = items[index] as String
        // The match is exact string equality, so "a.png " with a trailing space does not select
        // "a.png".
        val isSelected = imageUrlInput.value == url
        // The clip comes before clickable, so the ripple stays inside the same rounded 10dp shape
        // that the border traces.
        Box(
            modifier = Modifier
                .size(64.dp)
                .clip(RoundedCornerShape(10.dp))
                .border(
                    width = if (isSelected) 2.5.dp else 1.dp,
                    color = if (isSelected) SoftUITheme.primaryBlue else Color(0x33A0C0E8),
                    shape = RoundedCornerShape(10.dp)
                )
                .clickable(onClick = PhotoUrlPickAction(url, imageUrlInput))
        ) {
            // Crop scales the image to cover the whole 64dp square, and the rounded clip above
            // trims the overflow.
            AsyncImage(
                model = url,
                contentDescription = "Sample",
                modifier = Modifier.fillMaxSize(),
                contentScale = ContentScale.Crop
            )
            if (isSelected) {
                // The badge is a 16dp blue circle inset 4dp from the top-right corner, holding an
                // 11dp white check at its centre.
                Box(
                    modifier = Modifier
                        .align(Alignment.TopEnd)
                        .padding(4.dp)
                        .size(16.dp)
                        .clip(CircleShape)
                        .background(SoftUITheme.primaryBlue),
                    contentAlignment = Alignment.Center
                ) {
                    Icon(
                        Icons.Default.Check,
                        contentDescription = "Selected",
                        modifier = Modifier.size(11.dp),
                        tint = Color.White
                    )
                }
            }
        }
    }
}
