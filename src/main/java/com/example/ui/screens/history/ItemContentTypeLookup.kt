/*
 * Turns an item-based content-type function into an index-based one over the list.
 */
package com.example.ui.screens.history

internal class ItemContentTypeLookup(
    private val contentType: (Any?) -> Any?,
    private val items: List<Any?>,
) : (Int) -> Any? {
    override fun invoke(index: Int): Any? = contentType.invoke(items[index])
}
