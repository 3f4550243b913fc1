package com.example.ui.screens.home

internal class NestedItemContentType(
    private val items: List<Any?>
) : (Int) -> Any? {
    // No content type is used; the lookup still checks the index.
    override fun invoke(p1: Int): Any? {
        items[p1]
        // Every index yields null, so all elements share one content type.
        return null
    }
}
