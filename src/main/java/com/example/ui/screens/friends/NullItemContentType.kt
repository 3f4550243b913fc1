package com.example.ui.screens.friends

// Default content type for each item: none.
object NullItemContentType : (Any) -> Nothing? {
    /**
     * Ignores its argument, so every item shares one content type.
     */
    override fun invoke(item: Any): Nothing? = null
}
