/*
 * Turns an index into the content type computed from the item there.
 */
package com.example.ui.screens.wallet

private class ContentTypeAtIndex<T>(
    private val contentType: (T) -> Any?,
    private val items: List<T>
) : (Int) -> Any? {
    override fun invoke(index: Int): Any? = contentType(items[index])
}
