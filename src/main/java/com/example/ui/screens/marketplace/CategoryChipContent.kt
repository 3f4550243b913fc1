/*
 * Builds the per-item content for a lazy list of category chips: for index i it reads
 * categories[i], marks it selected when it equals categoryInput, and draws a rounded, clickable
 * label. Selected chips get the primary blue fill and bold white text, while the others take a
 * dark or light neutral fill chosen by isDarkMode.
 */
package com.example.ui.screens.marketplace

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.example.ui.components.SoftUITheme

/**
 * Returns a lambda instead of drawing anything itself; i must be a valid index into categories or
 * the lookup throws.
 */
@Composable
internal fun categoryChipContent(
    categories: List<String>,
    categoryInput: MutableState<String>,
    isDarkMode: State<Boolean>
): @Composable (LazyItemScope, Int) -> Unit = @Composable { _, i ->
    val category = categories[i]
    val isSelected = categoryInput.value == category
    // Clip runs before background so the fill follows the rounded corners, and padding comes after
    // clickable so the padded area is also tappable; remember(category) reuses one handler per
    // category.
    val chipModifier = Modifier
        .clip(RoundedCornerShape(8.dp))
        .background(
            if (isSelected) SoftUITheme.primaryBlue
            else if (isDarkMode.value) Color(0xFF1E2128)
            else Color(0xFFF1F5F9)
        )
        .clickable(onClick = remember(category) { CategoryPickAction(category, categoryInput) })
        .padding(horizontal = 10.dp, vertical = 6.dp)
    Box(
        modifier = chipModifier,
        contentAlignment = Alignment.TopStart
    ) {
        Text(
            text = category,
            color = if (isSelected) Color.White else SoftUITheme.textDark,
            fontSize = 12.sp,
            fontWeight = if (isSelected) FontWeight.Bold else FontWeight.Normal
        )
    }
}
