/*
 * Wraps an item-to-content-type function so callers can look it up by list index instead.
 */
package com.example.ui.screens.saved

private class IndexedContentType(
    private val contentType: (Any?) -> Any?,
    private val items: List<Any?>
) : (Int) -> Any? {
    override fun invoke(index: Int): Any? {
        return contentType.invoke(items[index])
    }
}
