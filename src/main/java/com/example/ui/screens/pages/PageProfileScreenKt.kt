/*
 * Thin helpers that pass screen actions (saving, commenting, editing, deleting, liking, reactions,
 * image viewing) straight to MainViewModel, which owns the resulting state. photoGrid adds one
 * grid item per image URL to a LazyGridScope the caller supplies. openUrl hands a page's website
 * to another app through a view intent and falls back to a toast message.
 */
package com.example.ui.screens.pages

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.widget.Toast
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.lazy.grid.LazyGridScope
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.State
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.unit.dp
import coil.compose.AsyncImage
import com.example.data.model.FlikataPage
import com.example.data.model.Post
import com.example.ui.viewmodel.MainViewModel

fun savePostFromList(model: MainViewModel, post: Post) {
    model.toggleSavePost(post)
}

fun noOpAction(first: String, second: String) {}

fun onCommentSubmit(model: MainViewModel, postId: String, comment: String) {
    model.addComment(postId, comment)
}

fun onEditPost(model: MainViewModel, postId: String, newContent: String, newPrivacy: String) {
    model.editPost(postId, newContent, newPrivacy)
}

fun onDeletePost(model: MainViewModel, postId: String) {
    model.deletePost(postId)
}

fun onImageClick(model: MainViewModel, imageUrl: String) {
    model.openImageViewer(imageUrl)
}

// Square, rounded photo tiles; the tile background follows the dark mode flag.
fun photoGrid(
    images: List<String>,
    isDarkMode: State<Boolean>,
    gridScope: LazyGridScope
) {
    val itemCount = images.size
    
    // Indexes run from 0 to size minus one, so images[index] stays in range; an empty list adds no
    // items.
    gridScope.items(count = itemCount) { index ->
        val photoBgColor = if (isDarkMode.value) Color(0xFF1E2128) else Color(0xFFF1F5F9)
        // The background shows wherever the image does not paint, such as before it has loaded.
        Box(
            modifier = Modifier
                .aspectRatio(1f)
                .clip(RoundedCornerShape(8.dp))
                .background(photoBgColor),
            contentAlignment = Alignment.TopStart
        ) {
            AsyncImage(
                model = images[index],
                contentDescription = "Photo",
                modifier = Modifier.fillMaxSize(),
                contentScale = ContentScale.Crop
            )
        }
    }
}

fun toggleLikeAction(model: MainViewModel, postId: String) {
    model.toggleLike(postId)
}

fun setReaction(model: MainViewModel, postId: String, reaction: String?) {
    model.setReaction(postId, reaction)
}

fun openUrl(context: Context, page: FlikataPage) {
    // Any exception from parsing the address or starting the activity, such as no installed app
    // being able to handle it, is caught here and shown to the user as a short toast rather than
    // crashing the screen.
    try {
        val intent = Intent(Intent.ACTION_VIEW, Uri.parse(page.website))
        context.startActivity(intent)
    } catch (e: Exception) {
        Toast.makeText(context, "Invalid website link", Toast.LENGTH_SHORT).show()
    }
}

fun savePostFromProfile(model: MainViewModel, post: Post) {
    model.toggleSavePost(post)
}
