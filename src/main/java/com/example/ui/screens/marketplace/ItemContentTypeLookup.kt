/*
 * Maps a list index to a content type by applying the given function to that list item.
 */
package com.example.ui.screens.marketplace

class ItemContentTypeLookup(private val contentType: (Any?) -> Any?, private val items: List<*>) :
    (Int) -> Any? {
    override fun invoke(index: Int): Any? {
        return contentType(items[index])
    }
}
