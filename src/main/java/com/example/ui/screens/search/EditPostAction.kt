package com.example.ui.screens.search

import com.example.ui.viewmodel.MainViewModel

@Suppress("ktlint", "detekt")
internal class EditPostAction(private val viewModel: MainViewModel) : Function3<String, String, String, Unit> {

    /**
     * All three parameters are strings, so swapping any two still compiles; keep p1, p2, p3 in
     * order.
     */
    override fun invoke(p1: String, p2: String, p3: String) = viewModel.editPost(p1, p2, p3)
}
