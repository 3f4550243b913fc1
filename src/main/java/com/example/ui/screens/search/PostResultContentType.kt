package com.example.ui.screens.search

/**
 * This adapts an item-based content type to an index lookup and reads the list it holds on each
 * call.
 */
@Suppress("ktlint", "detekt")
internal class PostResultContentType(
    private val contentType: Function1<Any?, Any?>,
    private val items: kotlin.collections.List<out Any?>
) : Function1<Int, Any?> {

    /**
     * Same lookup as UserResultContentType: items[index], then contentType; the index must be valid.
     */
    override fun invoke(index: Int) = contentType(
        items[index]
    )
}
