package com.example.ui.screens.wallet

/**
 * Ignores its argument and always returns null.
 */
internal object WalletItems106NullDefault9 : Function1<Any?, Nothing?> {
    override fun invoke(it: Any?): Nothing? = null
}
