/*
 * Turns an index into a non-null key by applying key to items[index].
 */
package com.example.ui.screens.search

@Suppress("ktlint", "detekt")
internal class UserResultKey(private val key: Function1<Any?, Any>, private val items: kotlin.collections.List<out Any?>) : Function1<Int, Any> {

    override fun invoke(index: Int) = key(
        items[index]
    )
}
