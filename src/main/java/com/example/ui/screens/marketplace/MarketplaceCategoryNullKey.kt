/*
 * Key function that returns null for every item it receives.
 */
package com.example.ui.screens.marketplace

object MarketplaceCategoryNullKey : Function1<Any?, Nothing?> {
    override fun invoke(it: Any?): Nothing? = null
}
