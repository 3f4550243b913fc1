package com.example.ui.screens.home

internal class NestedItemKey(
    private val key: (Int, Any?) -> Any,
    private val items: List<Any?>
) : (Int) -> Any {
    /**
     * An out-of-range index throws before the key function is called.
     */
    override fun invoke(p1: Int): Any = key(p1, items[p1])
}
