/*
 * Turns a per-item content-type function into an index-based lookup over a fixed list.
 */
package com.example.ui.screens.pages

internal class ItemContentTypeOf<T>(
    private val contentType: Function1<T, Any?>,
    private val items: List<T>
) : Function1<Int, Any?> {
    @Suppress("UNCHECKED_CAST")
    override fun invoke(index: Int): Any? = contentType(items[index])
}
