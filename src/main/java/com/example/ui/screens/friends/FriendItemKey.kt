/*
 * Gives a lazy list the key of the item at each index.
 */
package com.example.ui.screens.friends

class FriendItemKey(
    private val key: (FriendItem) -> Any,
    private val items: List<FriendItem>,
) : (Int) -> Any {
    override fun invoke(index: Int): Any = key.invoke(items[index])
}
