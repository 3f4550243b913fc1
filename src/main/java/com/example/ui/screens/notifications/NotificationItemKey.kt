package com.example.ui.screens.notifications

import com.example.data.model.FlikataNotification

/**
 * Maps an item index to the key of the notification at that index.
 */
class NotificationItemKey(
    private val key: Function1<Any?, Any>,
    private val items: List<FlikataNotification>
) : Function1<Int, Any> {
    /**
     * Throws if index is outside items. key receives the notification, not its index.
     */
    override fun invoke(
        index: Int
    ): Any = key(
        items[index]
    )
}
