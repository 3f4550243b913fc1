/*
 * Draws one saved entry of a lazy list, chosen by index. It reads the dark-mode state and builds
 * remove and open callbacks that go through MainViewModel, then passes them to SavedItemCard.
 */
package com.example.ui.screens.saved

import android.content.Context
import android.widget.Toast
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.runtime.remember
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import com.example.data.local.SavedItemEntity
import com.example.ui.viewmodel.MainViewModel
import com.example.ui.viewmodel.Screen

internal class SavedItemsContent(
    private val items: List<SavedItemEntity>,
    private val cardBg: Color,
    private val cardBorderBrush: Brush,
    private val viewModel: MainViewModel,
    private val context: Context,
    private val isDarkModeDelegate: State<Boolean>
) {

    @Composable
    operator fun invoke(scope: LazyItemScope, index: Int) {
        val item = items[index]
        // Reading the State value here makes this item recompose when dark mode changes.
        val isDarkMode = isDarkModeDelegate.value
        
        // Keyed on viewModel, item and context, so the lambda is rebuilt only when one of these
        // changes.
        val onRemove = remember(viewModel, item, context) {
            {
                viewModel.unsaveItem(item.id)
                Toast.makeText(context, "Removed from saved", Toast.LENGTH_SHORT).show()
            }
        }
        
        val onOpen = remember(item, viewModel) {
            {
                // PRODUCT goes to the marketplace screen, VIDEO opens a reel by originalId, and
                // any other type string opens a post.
                when (item.itemType) {
                    "PRODUCT" -> viewModel.navigateTo(Screen.MARKETPLACE)
                    "VIDEO" -> viewModel.openReel(item.originalId)
                    else -> viewModel.openPost(item.originalId)
                }
            }
        }
        
        SavedItemCard(
            entity = item,
            cardColor = cardBg,
            cardBrush = cardBorderBrush,
            highlighted = isDarkMode,
            onUnsave = onRemove,
            onClick = onOpen
        )
    }
}
