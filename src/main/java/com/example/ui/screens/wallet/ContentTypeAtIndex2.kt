/*
 * Same index-to-content-type mapping: applies contentType to the item at index.
 */
package com.example.ui.screens.wallet

private class ContentTypeAtIndex2<T>(
    private val contentType: (T) -> Any?,
    private val items: List<T>
) : (Int) -> Any? {
    override fun invoke(index: Int): Any? = contentType(items[index])
}
