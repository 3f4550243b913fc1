/*
 * Wraps one notification's delete request as a no-argument callback for its list item.
 */
package com.example.ui.screens.notifications

import com.example.data.model.FlikataNotification
import com.example.ui.viewmodel.MainViewModel

/**
 * Action delegate for deleteNotification inside LazyColumn items block.
 */
internal class DeleteNotificationAction(
    private val viewModel: MainViewModel,
    private val notif: FlikataNotification
) : Function0<Unit> {
    override fun invoke() {
        // Uses the id captured at construction, so every call targets the same notification.
        viewModel.deleteNotification(notif.id)
    }
}
