/*
 * Maps an index to the content type of the entry it points to.
 */
package com.example.ui.screens.wallet

internal class WithdrawContentType(
    private val contentType: Function1<Any, Any?>,
    private val items: List<Any>,
) : Function1<Int, Any?> {
    override fun invoke(index: Int): Any? = contentType(items[index])
}
