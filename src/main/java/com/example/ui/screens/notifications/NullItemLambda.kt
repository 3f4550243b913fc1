package com.example.ui.screens.notifications

/**
 * Returns null for every item.
 */
object NullItemLambda : Function1<Any?, Any?> {
    /**
     * Ignores its argument, so every item maps to null.
     */
    override fun invoke(
        it: Any?
    ): Any? = null
}
