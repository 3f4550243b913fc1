/*
 * Passes the whole Post object to MainViewModel.toggleSavePost, where the other actions pass only
 * an id.
 */
package com.example.ui.screens.search

import com.example.data.model.Post
import com.example.ui.viewmodel.MainViewModel

@Suppress("ktlint", "detekt")
internal class ToggleSavePostAction(private val viewModel: MainViewModel) : Function1<Post, Unit> {

    override fun invoke(post: Post) = viewModel.toggleSavePost(post)
}
