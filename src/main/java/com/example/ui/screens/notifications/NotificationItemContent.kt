package com.example.ui.screens.notifications

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import com.example.data.model.FlikataNotification
import com.example.ui.viewmodel.MainViewModel

/**
 * Item content of the notifications list: draws a notification card for each notification.
 */
class NotificationItemContent(
    private val items: List<FlikataNotification>,
    private val viewModel: MainViewModel
) {
    /**
     * Draws the card for items[index].
     */
    @Composable
    operator fun invoke(scope: LazyItemScope, index: Int) {
        // Throws if index is outside items, so the list's item count must equal items.size.
        val notif = items[index]
        // Actions are remembered and rebuilt only when their inputs change
        val onRead = remember(viewModel, notif) { MarkNotificationReadAction(viewModel, notif) }
        val onDelete = remember(viewModel, notif) { DeleteNotificationAction(viewModel, notif) }
        NeumorphicNotificationCard(notif, onRead, onDelete)
    }
}
