package com.example.ui.screens.search

import com.example.ui.viewmodel.MainViewModel

@Suppress("ktlint", "detekt")
internal class EditPostAction(private val viewModel: MainViewModel) : Function3<String, String, String, Unit> {

    /**
     * All three parameters are strings, so swapping any two still compiles; keep postId, content,
     * privacy in order.
     */
    override fun invoke(postId: String, content: String, privacy: String) = viewModel.editPost(postId, content, privacy)
}
