/*
 * Wraps one notification's mark-as-read request as a no-argument callback for its list item.
 */
package com.example.ui.screens.notifications

import com.example.data.model.FlikataNotification
import com.example.ui.viewmodel.MainViewModel

/**
 * Action delegate for markNotificationAsRead inside LazyColumn items block.
 */
internal class MarkNotificationReadAction(
    private val viewModel: MainViewModel,
    private val notif: FlikataNotification
) : Function0<Unit> {
    override fun invoke() {
        // Repeated calls resend the request for the same captured id.
        viewModel.markNotificationAsRead(notif.id)
    }
}
