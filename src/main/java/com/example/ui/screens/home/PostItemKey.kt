/*
 * Builds a lazy-list item key by passing the index and its post to key.
 */
package com.example.ui.screens.home

import com.example.data.model.Post

internal class PostItemKey(
    private val key: (Int, Post) -> Any,
    private val items: List<Post>
) : (Int) -> Any {
    override fun invoke(index: Int): Any = key(index, items[index])
}
