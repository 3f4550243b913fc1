package com.example.ui.screens.wallet

/**
 * Ignores its argument and always returns null.
 */
internal object TransactionNullContentType : Function1<Any?, Nothing?> {
    override fun invoke(item: Any?): Nothing? = null
}
