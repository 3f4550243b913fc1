/*
 * A single shared instance that returns null for every argument, including null.
 */
package com.example.ui.screens.wallet

internal object WalletItems72NullKey1 : Function1<Any?, Nothing?> {
    override fun invoke(item: Any?): Nothing? = null
}
