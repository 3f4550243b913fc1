/*
 * Wraps an item-to-key function so keys are looked up by list index.
 */
package com.example.ui.screens.saved

internal class IndexedItemKey(
    private val key: (Any?) -> Any,
    private val items: List<Any?>
) : (Int) -> Any {
    override fun invoke(index: Int): Any {
        return key.invoke(items[index])
    }
}
