package com.example.ui.screens.search

/**
 * This adapts an item-based key to an index lookup; the keys it returns must be unique.
 */
@Suppress("ktlint", "detekt")
internal class PostResultKey(private val key: Function1<Any?, Any>, private val items: kotlin.collections.List<out Any?>) : Function1<Int, Any> {

    /**
     * Same lookup as UserResultKey: items[index], then key; throws outside items' bounds.
     */
    override fun invoke(index: Int) = key(
        items[index]
    )
}
