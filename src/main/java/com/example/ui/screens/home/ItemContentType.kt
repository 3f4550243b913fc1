package com.example.ui.screens.home

import com.example.data.model.Post

internal class ItemContentType(
    private val items: List<Post>
) : (Int) -> Any? {
    // No content type is used; the lookup still checks the index.
    override fun invoke(p1: Int): Any? {
        items[p1]
        // Every index yields null, so all posts share one content type.
        return null
    }
}
