/*
 * Renders one row of a lazy post list. It picks the post by index, records a view for it, and
 * draws a PostCard that hands each user action to the view model.
 */
package com.example.ui.screens.home

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.State
import com.example.data.model.Post
import com.example.data.model.User
import com.example.ui.components.PostCard
import com.example.ui.viewmodel.MainViewModel

internal class PostItemContent(
    private val items: List<Post>,
    private val viewModel: MainViewModel,
    private val currentUser: State<User?>
) {
    @Composable
    operator fun invoke(scope: LazyItemScope, index: Int) {
        // An index outside items throws, so items must match the count given to the lazy list.
        val post = items[index]
        // Keyed on post.id, so the view is recorded again only when this row shows a different
        // post, not on recomposition.
        LaunchedEffect(post.id) {
            viewModel.recordPostViewHistory(post)
        }
        // Reading currentUser.value here makes the row recompose when the user changes.
        PostCard(
            post = post,
            currentUser = currentUser.value,
            onToggleLike = { postId -> viewModel.toggleLike(postId) },
            onSetReaction = { postId, reaction -> viewModel.setReaction(postId, reaction) },
            onImageClick = { url -> viewModel.openImageViewer(url) },
            onDeletePost = { postId -> viewModel.deletePost(postId) },
            onEditPost = { postId, content, privacy ->
                viewModel.editPost(postId, content, privacy)
            },
            onAddComment = { postId, text ->
                viewModel.addComment(postId, text)
            },
            onUserClick = { userId, name ->
                viewModel.openUserProfile(userId, name)
            },
            onToggleSave = { post -> viewModel.toggleSavePost(post) }
        )
    }
}
