/*
 * Exposes MainViewModel.toggleLike as a one-argument function value that takes the post id.
 */
package com.example.ui.screens.search

import com.example.ui.viewmodel.MainViewModel

@Suppress("ktlint", "detekt")
internal class ToggleLikeAction(private val viewModel: MainViewModel) : Function1<String, Unit> {

    override fun invoke(postId: String) = viewModel.toggleLike(postId)
}
