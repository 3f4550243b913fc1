package com.example.ui.screens.search

import com.example.ui.viewmodel.MainViewModel

@Suppress("ktlint", "detekt")
internal class AddCommentAction(private val viewModel: MainViewModel) : Function2<String, String, Unit> {

    /**
     * Both parameters are strings, so a swapped order would still compile unnoticed.
     */
    override fun invoke(p1: String, p2: String) = viewModel.addComment(p1, p2)
}
