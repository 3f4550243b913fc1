package com.example.ui.screens.search

import com.example.ui.viewmodel.MainViewModel

// The reaction may be null.
@Suppress("ktlint", "detekt")
internal class SetReactionAction(private val viewModel: MainViewModel) : Function2<String, String?, Unit> {

    /**
     * Both arguments go to setReaction in the same order: p1, then p2.
     */
    override fun invoke(p1: String, p2: String?) = viewModel.setReaction(p1, p2)
}
