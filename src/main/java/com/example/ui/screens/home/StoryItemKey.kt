/*
 * Lazy-list item key: applies key to the index and its item.
 */
package com.example.ui.screens.home

internal class StoryItemKey(
    private val key: (Int, Any?) -> Any,
    private val items: List<Any?>
) : (Int) -> Any {
    override fun invoke(index: Int): Any = key(index, items[index])
}
