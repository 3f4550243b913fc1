/*
 * Looks up items[index] and returns contentType of that element; an out-of-range index throws.
 */
package com.example.ui.screens.search

@Suppress("ktlint", "detekt")
internal class UserResultContentType(
    private val contentType: Function1<Any?, Any?>,
    private val items: kotlin.collections.List<out Any?>
) : Function1<Int, Any?> {

    override fun invoke(index: Int) = contentType(
        items[index]
    )
}
