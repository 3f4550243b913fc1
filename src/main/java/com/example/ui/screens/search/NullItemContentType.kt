/*
 * Returns null as the content type for every item and ignores the argument.
 */
package com.example.ui.screens.search

@Suppress("ktlint", "detekt")
internal object NullItemContentType : Function1<Any?, Any?> {

    override fun invoke(item: Any?) = null
}
