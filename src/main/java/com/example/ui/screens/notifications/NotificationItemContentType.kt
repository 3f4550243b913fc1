package com.example.ui.screens.notifications

import com.example.data.model.FlikataNotification

/**
 * Maps an item index to the content type of the notification at that index.
 */
class NotificationItemContentType(
    private val contentType: Function1<Any?, Any?>,
    private val items: List<FlikataNotification>
) : Function1<Int, Any?> {
    /**
     * Throws if index is outside items. contentType receives the notification, not its index.
     */
    override fun invoke(
        index: Int
    ): Any? = contentType(
        items[index]
    )
}
