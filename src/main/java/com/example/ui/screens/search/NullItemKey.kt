/*
 * Returns null as the key for every item and ignores the argument.
 */
package com.example.ui.screens.search

@Suppress("ktlint", "detekt")
internal object NullItemKey : Function1<Any?, Any?> {

    override fun invoke(item: Any?) = null
}
