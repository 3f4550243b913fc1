/*
 * Maps a list index to a non-null key computed from items[index].
 */
package com.example.ui.screens.marketplace

internal class ProductKey<T>(
    private val key: (T) -> Any,
    private val items: List<T>
) : Function1<Int, Any> {
    override fun invoke(index: Int): Any = key(items[index])
}
