package com.example.ui.screens.wallet

/**
 * Ignores its argument and always returns null.
 */
internal object WalletItems106NullKey1 : Function1<Any?, Nothing?> {
    override fun invoke(p1: Any?): Nothing? = null
}
