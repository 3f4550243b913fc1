/*
 * Turns each emitted list of posts into reels by keeping only posts that have a video URL, then
 * appends them to the view model's reel list. Existing reels come first, so when a media URL
 * repeats, distinctBy keeps the older entry.
 */
package com.example.ui.viewmodel

import com.example.data.model.Post
import com.example.data.model.ReelModel
import kotlinx.coroutines.flow.FlowCollector

internal class ReelsCollector(private val viewModel: MainViewModel) : FlowCollector<List<Post>> {
    override suspend fun emit(value: List<Post>) {
        val reelsPosts = value.filter { !it.videoUrl.isNullOrBlank() }
        // Each id gets a post_ prefix, and blank content falls back to a fixed caption.
        val reelModels = reelsPosts.map { p ->
            ReelModel(
                id = "post_${p.id}",
                userId = p.userId,
                authorName = p.authorName,
                authorAvatar = p.authorAvatar,
                isVerified = p.isVerified,
                mediaUrl = p.videoUrl!!,
                caption = if (p.content.isNotBlank()) p.content else "Video Reel",
                audioTitle = "Original Audio - ${p.authorName}",
                likesCount = p.likesCount,
                commentsCount = p.commentsCount,
                sharesCount = p.sharesCount,
                isLiked = p.isLiked,
                userReaction = p.userReaction
            )
        }
        // An emission without videos leaves the list untouched, and reels are never removed here.
        if (reelModels.isNotEmpty()) {
            val current = viewModel._reels.value
            viewModel._reels.value = (current + reelModels).distinctBy { it.mediaUrl }
        }
    }
}
