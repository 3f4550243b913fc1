/*
 * Adapts MainViewModel.addComment into a two-argument function value, passing the post id then the
 * comment text unchanged.
 */
package com.example.ui.screens.search

import com.example.ui.viewmodel.MainViewModel

@Suppress("ktlint", "detekt")
internal class AddCommentAction(private val viewModel: MainViewModel) : Function2<String, String, Unit> {

    override fun invoke(postId: String, text: String) = viewModel.addComment(postId, text)
}
