/*
 * Publishes a story by uploading an optional local image, creating the story through the
 * repository and refreshing the story list. Every stage reports progress through the same
 * _postUploadState, so the screen sees 0.95 before the server call and 1.0 with isCompleted on
 * success. If the upload or file read fails, the error is logged and the story is still posted
 * without an image.
 */
package com.example.ui.viewmodel

import android.app.Application
import android.net.Uri
import android.util.Log
import androidx.lifecycle.viewModelScope
import com.example.data.model.PostUploadState
import java.io.File
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

// Stories
fun MainViewModel.addStory(storyImage: String?, textContent: String, backgroundColor: String) {
    // The snippet and image path appear at once, before any background work starts.
    _postUploadState.value = PostUploadState(isUploading = true, postSnippet = textContent, postImage = storyImage)
    viewModelScope.launch {
        var finalImageUrl: String? = null
        if (!storyImage.isNullOrBlank()) {
            try {
                var bytes: ByteArray? = null
                val file = File(storyImage)
                if (file.exists()) {
                    bytes = file.readBytes()
                } else if (storyImage.startsWith("content://") || storyImage.startsWith("file://")) {
                    val uri = Uri.parse(storyImage)
                    bytes = getApplication<Application>().contentResolver.openInputStream(uri)?.use { it.readBytes() }
                }

                if (bytes != null && bytes.isNotEmpty()) {
                    // The extension and MIME type come only from the path's suffix, so a content
                    // URI with no suffix is uploaded as JPEG.
                    val ext = when {
                        storyImage.endsWith(".png") -> "png"
                        storyImage.endsWith(".webp") -> "webp"
                        else -> "jpg"
                    }
                    val mime = when (ext) {
                        "png" -> "image/png"
                        "webp" -> "image/webp"
                        else -> "image/jpeg"
                    }
                    val filename = "story_${System.currentTimeMillis()}.$ext"
                    // Upload progress p is scaled into the bar's range and held between 0.01 and
                    // 0.95, so p = 0.5 shows 0.45 and p = 1.0 shows 0.9.
                    val uploadRes = repository.uploadMediaFile(bytes, filename, mime, "stories") { p ->
                        val mapped = (p * 0.9f).coerceIn(0.01f, 0.95f)
                        _postUploadState.value = _postUploadState.value.copy(progress = mapped)
                    }
                    if (uploadRes.isSuccess) {
                        val url = uploadRes.getOrNull()
                        // A failed upload or a blank URL leaves finalImageUrl null, and the story
                        // is posted as text.
                        if (url != null && url.isNotBlank()) {
                            finalImageUrl = url
                            Log.d("FlikataStory", "Uploaded story image to R2 stories folder: $finalImageUrl")
                        }
                    }
                }
            } catch (e: Exception) {
                Log.e("FlikataStory", "Error uploading story image: ${e.message}", e)
            }
        } else {
            // Simulated progress delay for text stories
            _postUploadState.value = _postUploadState.value.copy(progress = 0.4f)
            delay(100)
            _postUploadState.value = _postUploadState.value.copy(progress = 0.8f)
            delay(100)
        }

        _postUploadState.value = _postUploadState.value.copy(progress = 0.95f)
        // A refused story (nothing to share, the daily limit) shows the server's message.
        repository.addStory(finalImageUrl, textContent, backgroundColor).onFailure {
            // The state is reset before the dialog shows, so the upload bar does not stay stuck at
            // 0.95.
            _postUploadState.value = PostUploadState(isUploading = false)
            featureNoticeDialog.value = it.message
            return@launch
        }
        
        // An empty or failed refresh keeps the current stories rather than clearing them.
        val refreshResult = repository.syncStoriesFromServer()
        if (refreshResult.isSuccess) {
            refreshResult.getOrNull()?.let {
                if (it.isNotEmpty()) {
                    _stories.value = it
                }
            }
        }

        _postUploadState.value = _postUploadState.value.copy(progress = 1.0f, isCompleted = true)
        // The completed state stays visible for 1.5 seconds before the state is reset.
        delay(1500)
        _postUploadState.value = PostUploadState(isUploading = false)
    }
}
