/*
 * Turns an item-based content-type function into an index lookup over items.
 */
package com.example.ui.screens.marketplace

class ItemContentType(private val contentType: (item: Any?) -> Any?, private val items: List<Any?>) :
    (Int) -> Any? {
    override fun invoke(index: Int) = contentType(items[index])
}
