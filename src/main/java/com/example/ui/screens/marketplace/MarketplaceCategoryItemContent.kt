/*
 * Draws one category pill at a given index of a lazy row. It reads the dark-mode and
 * selected-category values from the two State holders, so a change to either recomposes the pill.
 * A case-insensitive name match decides selection, and that one flag drives the background, text
 * color, shadow, border and font weight together. Clicks show no ripple and go to
 * CategorySelectAction, which gets the same view model and selection state.
 */
package com.example.ui.screens.marketplace

import android.util.Log
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.draw.shadow
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import com.example.ui.components.SoftUITheme
import com.example.ui.viewmodel.MainViewModel

/**
 * Category pill for the marketplace's category row; the selected category is
 * highlighted and clicking a pill selects its category.
 */
internal class MarketplaceCategoryItemContent(
    private val items: List<MarketCategoryItem>,
    private val selectedCategoryState: State<String>,
    private val viewModel: MainViewModel,
    private val isDarkModeState: State<Boolean>
) {
    /**
     * The index must lie in 0 until items.size, or items[index] throws.
     */
    @Composable
    operator fun invoke(scope: LazyItemScope, index: Int) {
        val isDark by isDarkModeState
        val selected by selectedCategoryState
        val cat = items[index]
        // Case-insensitive, so a selected value of "books" still highlights a pill named "Books".
        val isSelected = selected.equals(cat.name, ignoreCase = true)
        // Selection takes priority over theme: a selected pill gets the blue gradient in both
        // modes, and only unselected pills switch between the dark and light vertical gradients.
        val pillBg = if (isSelected)
            Brush.horizontalGradient(listOf(SoftUITheme.ButtonBlueStart, SoftUITheme.ButtonBlueEnd))
        else if (isDark)
            Brush.verticalGradient(listOf(Color(0xFF242730), Color(0xFF1E2128)))
        else
            Brush.verticalGradient(listOf(Color.White, Color(0xFFF3F7FD)))
        // Unselected text uses SoftUITheme.textDark whatever isDark is.
        val textColor = if (isSelected) Color.White else SoftUITheme.textDark
        // Modifier order matters: shadow comes before clip so it is not clipped away, background
        // and border follow the same 20.dp corners, and padding comes after clickable so taps on
        // the padding also select the pill.
        Box(
            modifier = Modifier
                .shadow(elevation = if (isSelected) 3.dp else 1.dp, shape = RoundedCornerShape(20.dp))
                .clip(RoundedCornerShape(20.dp))
                .background(brush = pillBg)
                .border(
                    width = 1.dp,
                    color = if (isSelected) Color.Transparent
                        else Color(if (isDark) 0x22FFFFFF else 0x33A0C0E8),
                    shape = RoundedCornerShape(20.dp)
                )
                .clickable(
                    interactionSource = remember { MutableInteractionSource() },
                    indication = null
                ) {
                    // The from value reads the selection state at click time, before
                    // CategorySelectAction runs.
                    Log.d("MainActivity", "[TAB] Category CLICK - to=${cat.name}, from=$selected")
                    // Loads the category by name unless it is already the selected one.
                    CategorySelectAction(cat, viewModel, selectedCategoryState)()
                }
                .padding(horizontal = 12.dp, vertical = 7.dp),
            contentAlignment = Alignment.Center
        ) {
            // Icon and label share textColor, so both switch together with selection.
            Row(verticalAlignment = Alignment.CenterVertically) {
                Icon(cat.icon, contentDescription = cat.name, modifier = Modifier.size(15.dp), tint = textColor)
                Spacer(modifier = Modifier.width(6.dp))
                Text(
                    text = cat.name,
                    color = textColor,
                    fontSize = 12.5.sp,
                    fontWeight = if (isSelected) FontWeight.ExtraBold else FontWeight.SemiBold
                )
            }
        }
    }
}
