package com.example.ui.screens.marketplace

/**
 * Maps a list index to the key of the item at that index; an out-of-range index throws.
 */
class ItemKeyLookup(private val key: (Any?) -> Any?, private val items: List<*>) : (Int) -> Any? {
    override fun invoke(index: Int): Any? {
        return key(items[index])
    }
}
