/*
 * Turns a per-item content-type function into a per-index one by applying it to items[i].
 */
package com.example.ui.screens.marketplace

internal class ItemContentTypeLambda(
    private val contentType: Function1<Any?, Any?>,
    private val items: List<Any?>
) : Function1<Int, Any?> {
    override fun invoke(i: Int): Any? = contentType.invoke(items.get(i))
}
