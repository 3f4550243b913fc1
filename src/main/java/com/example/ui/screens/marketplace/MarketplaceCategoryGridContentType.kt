/*
 * Maps a grid index to the content type of items[index]; an index outside the list throws.
 */
package com.example.ui.screens.marketplace

class MarketplaceCategoryGridContentType<T>(
    private val contentType: (T) -> Any?,
    private val items: List<T>
) : Function1<Int, Any?> {
    override fun invoke(index: Int): Any? {
        return contentType(items[index])
    }
}
