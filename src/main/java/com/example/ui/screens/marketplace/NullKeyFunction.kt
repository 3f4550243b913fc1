/*
 * Key function that ignores its argument and always returns null.
 */
package com.example.ui.screens.marketplace

internal object NullKeyFunction : Function1<Any?, Void?> {
    override fun invoke(it: Any?): Void? = null
}
