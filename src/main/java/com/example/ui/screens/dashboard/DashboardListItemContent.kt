/*
 * Draws one period chip in a lazy list and reloads the dashboard when an unselected chip is
 * tapped. Each call takes the item at index and compares its id with currentPeriod. That
 * comparison picks the gradient, text color, border, shadow and font weight. currentPeriod and
 * isDarkMode are read as State inside the composable, so a change to either recomposes the chip.
 */
package com.example.ui.screens.dashboard

import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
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

internal class DashboardListItemContent(
    private val items: List<TimePeriodOption>,
    private val currentPeriod: State<String>,
    private val viewModel: MainViewModel,
    private val isDarkMode: State<Boolean>,
) {
    @Composable
    operator fun invoke(scope: LazyItemScope, index: Int) {
        val period = items[index]
        // Every item whose id equals currentPeriod is drawn as selected, so duplicate ids would
        // all look selected.
        val isSelected = currentPeriod.value == period.id
        val bgBrush = if (isSelected) {
            Brush.horizontalGradient(listOf(SoftUITheme.ButtonBlueStart, SoftUITheme.ButtonBlueEnd))
        } else {
            Brush.verticalGradient(
                if (isDarkMode.value) listOf(Color(0xFF242730), Color(0xFF1E2128))
                else listOf(Color.White, Color(0xFFF3F7FD)),
            )
        }
        val textColor = if (isSelected) Color.White else SoftUITheme.textDark
        // A selected chip gets a transparent border so only its gradient shows, while an
        // unselected chip uses one of two outline colors chosen by isDarkMode.
        val borderColor = if (isSelected) Color.Transparent else if (isDarkMode.value) Color(0x22FFFFFF) else Color(0x33A0C0E8)
        // Remembered so the chip keeps the same source across recompositions, and with indication
        // = null a tap shows no ripple.
        val interactionSource = remember { MutableInteractionSource() }

        Box(
            modifier = Modifier
                .shadow(if (isSelected) 3.dp else 1.dp, RoundedCornerShape(20.dp))
                .clip(RoundedCornerShape(20.dp))
                .background(bgBrush)
                .border(1.dp, borderColor, RoundedCornerShape(20.dp))
                .clickable(
                    interactionSource = interactionSource,
                    indication = null,
                ) {
                    // Tapping the chip that is already selected does nothing, so the current
                    // period is never reloaded.
                    if (currentPeriod.value != period.id) {
                        viewModel.loadDashboard(period.id)
                    }
                }
                .padding(horizontal = 14.dp, vertical = 8.dp),
            contentAlignment = Alignment.Center,
        ) {
            Text(
                period.label,
                color = textColor,
                fontSize = 12.5.sp,
                fontWeight = if (isSelected) FontWeight.ExtraBold else FontWeight.SemiBold,
            )
        }
    }
}
