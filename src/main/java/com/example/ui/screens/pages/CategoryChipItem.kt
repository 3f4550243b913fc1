/*
 * Renders one category filter chip inside a lazy list item. The chip reads its label from the
 * list, shows as selected when that label equals the shared selection state, and writes the label
 * into that state when tapped. Its unselected background follows the dark-mode state.
 */
package com.example.ui.screens.pages

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material3.FilterChip
import androidx.compose.material3.FilterChipDefaults
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.sp
import com.example.ui.components.SoftUITheme
import com.example.ui.theme.flikataPrimary

@Composable
internal fun LazyItemScope.CategoryChipItem(
    index: Int,
    items: List<String>,
    selectedCategory: MutableState<String>,
    isDarkMode: State<Boolean>
) {
    // index must be within the bounds of items, or this lookup throws.
    val cat = items[index]
    // Selection is plain string equality, so duplicate labels in items all show as selected
    // together.
    val isSelected = selectedCategory.value == cat
    // Unselected chips switch between two fixed backgrounds by dark mode. Selected chips use
    // flikataPrimary with a white, bold label.
    FilterChip(
        selected = isSelected,
        onClick = { selectedCategory.value = cat },
        label = {
            Text(
                text = cat,
                fontSize = 12.sp,
                fontWeight = if (isSelected) FontWeight.Bold else FontWeight.Normal
            )
        },
        colors = FilterChipDefaults.filterChipColors(
            containerColor = Color(if (isDarkMode.value) 0xFF1E2128 else 0xFFF1F5F9),
            labelColor = SoftUITheme.textDark,
            selectedContainerColor = flikataPrimary,
            selectedLabelColor = Color.White
        )
    )
}
