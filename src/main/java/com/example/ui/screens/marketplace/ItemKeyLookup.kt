/*
 * Maps a list index to a key by applying the given function to that list item.
 */
package com.example.ui.screens.marketplace

class ItemKeyLookup(private val key: (Any?) -> Any?, private val items: List<*>) : (Int) -> Any? {
    override fun invoke(index: Int): Any? {
        return key(items[index])
    }
}

private fun itemKey(key: (Any?) -> Any, list: List<Any?>): (Int) -> Any = { idx ->
    key(list[idx])
}
