package com.example.ui.screens.home

internal class StoryItemContentType(
    private val items: List<Any?>
) : (Int) -> Any? {
    // No content type is used; the lookup still checks the index.
    override fun invoke(index: Int): Any? {
        items[index]
        // Every index yields null, so all elements share one content type.
        return null
    }
}
