package com.example.ui.screens.notifications

/**
 * Returns null for every item.
 */
object NullItemContentType : Function1<Any?, Any?> {
    /**
     * Ignores its argument, so every item maps to null.
     */
    override fun invoke(
        item: Any?
    ): Any? = null
}
