package com.example.ui.screens.admin

// Default content type for list items: none
object AdminPanelScreenItemsNullKey2 : (Any?) -> Nothing? {
    /**
     * Ignores the item, so every input, null included, yields null.
     */
    override fun invoke(item: Any?): Nothing? = null
}
