/*
 * Turns a per-item key function into a per-index one by applying it to items[i].
 */
package com.example.ui.screens.marketplace

internal class ItemKeyLambda(
    private val key: Function1<Any?, Any?>,
    private val items: List<Any?>
) : Function1<Int, Any?> {
    override fun invoke(i: Int): Any? = key.invoke(items.get(i))
}
