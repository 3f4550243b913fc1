package com.example.ui.screens.search

import com.example.ui.viewmodel.MainViewModel

// The reaction may be null.
@Suppress("ktlint", "detekt")
internal class SetReactionAction(private val viewModel: MainViewModel) : Function2<String, String?, Unit> {

    /**
     * Both arguments go to setReaction in the same order: postId, then reaction.
     */
    override fun invoke(postId: String, reaction: String?) = viewModel.setReaction(postId, reaction)
}
