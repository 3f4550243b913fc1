/*
 * Maps an index to the key that the wrapped function computes for its entry.
 */
package com.example.ui.screens.wallet

internal class DepositKey(
    private val key: Function1<Any, Any>,
    private val items: List<Any>,
) : Function1<Int, Any> {
    override fun invoke(index: Int): Any = key(items[index])
}
