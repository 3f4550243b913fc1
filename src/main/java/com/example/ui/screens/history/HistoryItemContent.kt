/*
 * Renders one history row in a lazy list. It casts the list element at the given index to a
 * history entry, reads the current dark-mode flag, and passes both to HistoryItemCard. It also
 * passes callbacks that delete the entry or open it through the view model.
 */
package com.example.ui.screens.history

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import com.example.data.local.ViewHistoryEntity
import com.example.ui.viewmodel.MainViewModel

internal class HistoryItemContent(
    private val items: List<Any?>,
    private val cardBg: Color,
    private val cardBorderBrush: Brush,
    private val viewModel: MainViewModel,
    private val isDarkModeState: State<Boolean>,
) {
    @Composable
    operator fun invoke(
        scope: LazyItemScope,
        index: Int,
    ) {
        // The cast throws ClassCastException if this index holds anything other than a
        // ViewHistoryEntity.
        val history = items[index] as ViewHistoryEntity
        val isDarkMode = isDarkModeState.value
        return HistoryItemCard(
            entity = history,
            cardBg = cardBg,
            borderGlass = cardBorderBrush,
            isDark = isDarkMode,
            onDelete = { viewModel.deleteHistoryItem(history.id) },
            onClick = {
                // Stored ids carry a "post_" or "reel_" prefix; strip it to get the raw id
                val realId = history.id.removePrefix("post_").removePrefix("reel_")
                if (history.itemType == "VIDEO") {
                    // Only an itemType of exactly "VIDEO" opens the reel view; every other type
                    // opens the post view.
                    viewModel.openReel(realId)
                } else {
                    viewModel.openPost(realId)
                }
            }
        )
    }
}
