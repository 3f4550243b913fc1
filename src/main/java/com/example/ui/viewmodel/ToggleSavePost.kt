/*
 * Toggles a post between saved and unsaved through the view model's repository. The post is saved
 * under a "post_"-prefixed id, and the raw post id is kept as the original item.
 */
package com.example.ui.viewmodel

import com.example.data.model.Post

suspend fun toggleSavePost(post: Post, model: MainViewModel) {
    val savedId = "post_${post.id}"
    // A saved entry may be stored under either the prefixed or the raw post id
    val saved = model.repository.isItemSavedDirect(savedId) || model.repository.isItemSavedDirect(post.id)
    if (!saved) {
        // A post is saved as a video if it is flagged as one or has a non-blank video URL;
        // otherwise it is saved as an image.
        val type = when {
            post.isVideo -> "VIDEO"
            !post.videoUrl.isNullOrBlank() -> "VIDEO"
            else -> "IMAGE"
        }
        var title = post.content
        if (title.isBlank()) {
            title = "Post by ${post.authorName}"
        }
        // For videos, the stored image field holds the video URL.
        val image = if (type == "VIDEO") post.videoUrl else post.imageUrl
        model.repository.saveItem(
            itemId = savedId,
            type = type,
            title = title,
            subtitle = post.timestamp,
            imageUrl = image,
            authorName = post.authorName,
            authorAvatar = post.authorAvatar,
            isVerified = post.isVerified,
            originalItemId = post.id
        )
    } else {
        // Both ids are removed, so an entry saved under either key is cleared.
        model.repository.unsaveItem(savedId)
        model.repository.unsaveItem(post.id)
    }
}
