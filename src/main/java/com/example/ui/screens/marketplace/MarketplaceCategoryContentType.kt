/*
 * Maps a list index to its item's content type by applying contentType to items[index].
 */
package com.example.ui.screens.marketplace

internal class MarketplaceCategoryContentType<T>(
    private val contentType: (T) -> Any?,
    private val items: List<T>
) : Function1<Int, Any?> {
    override fun invoke(index: Int): Any? = contentType(items[index])
}
