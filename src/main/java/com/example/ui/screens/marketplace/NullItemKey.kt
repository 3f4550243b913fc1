package com.example.ui.screens.marketplace

// Default content type: no item has one.
object NullItemKey : (Any) -> Nothing? {
    /**
     * Ignores the item and always returns null, so every item gets the same content type.
     */
    override fun invoke(item: Any): Nothing? {
        return null
    }
}
