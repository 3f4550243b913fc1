package com.example.ui.screens.home

import com.example.data.model.Post

internal class PostItemContentType(
    private val items: List<Post>
) : (Int) -> Any? {
    // No content type is used; the lookup still checks the index.
    override fun invoke(index: Int): Any? {
        items[index]
        // Every index yields null, so all posts share one content type.
        return null
    }
}
