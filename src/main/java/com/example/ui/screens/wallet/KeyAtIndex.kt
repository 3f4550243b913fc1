/*
 * Gives the non-null key that key computes for items[index].
 */
package com.example.ui.screens.wallet

private class KeyAtIndex<T>(
    private val key: (T) -> Any,
    private val items: List<T>
) : (Int) -> Any {
    override fun invoke(index: Int): Any = key(items[index])
}
