/*
 * Turns a per-item key function into an index-to-key function over the given list.
 */
package com.example.ui.screens.pages

internal class ItemKeyOf<T>(
    private val key: Function1<T, Any>,
    private val items: List<T>
) : Function1<Int, Any> {
    @Suppress("UNCHECKED_CAST")
    override fun invoke(index: Int): Any = key(items[index])
}
