/*
 * Turns a list index into the content type of that index's message, using the supplied selector.
 */
package com.example.ui.screens.chats

class ItemContentType(
    private val contentType: (DetailMessage) -> Any?,
    private val items: List<DetailMessage>
) : (Int) -> Any? {
    override fun invoke(index: Int): Any? = contentType(items[index])
}
