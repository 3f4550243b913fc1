/*
 * Turns a per-item content-type lambda into a lookup by list index.
 */
package com.example.ui.screens.friends

class FriendItemContentType(
    private val contentType: (FriendItem) -> Any?,
    private val items: List<FriendItem>,
) : (Int) -> Any? {
    override fun invoke(index: Int): Any? = contentType.invoke(items[index])
}
