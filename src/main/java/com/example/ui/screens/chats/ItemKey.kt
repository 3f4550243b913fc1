/*
 * Turns a list index into the key of that index's message; an out-of-range index throws.
 */
package com.example.ui.screens.chats

class ItemKey(
    private val key: (DetailMessage) -> Any,
    private val items: List<DetailMessage>
) : (Int) -> Any {
    override fun invoke(index: Int): Any = key(items[index])
}
