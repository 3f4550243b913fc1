/*
 * Turns an item-based key function into an index lookup over items.
 */
package com.example.ui.screens.marketplace

class ItemKey(
    private val key: (item: Any?) -> Any,
    private val items: List<Any?>
) : (Int) -> Any {

    override fun invoke(index: Int): Any = key(items[index])

}
