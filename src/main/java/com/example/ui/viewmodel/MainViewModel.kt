package com.example.ui.viewmodel

import android.app.Application
import android.net.Uri
import android.util.Log
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.viewModelScope
import com.example.data.model.FlikataNotification
import com.example.data.model.PostUploadState
import java.io.File
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

class MainViewModel(application: Application) : AndroidViewModel(application) {

    fun submitPost(
        imgUrl: String?,
        videoUrl: String?,
        content: String,
        bgStyle: String,
        privacy: String,
        isVideo: Boolean,
        snippet: String,
    ) {
        viewModelScope.launch {
            val app = getApplication<Application>()

            // Upload image/video to Cloudflare R2
            var uploadedImageUrl: String? = null
            var uploadedVideoUrl: String? = null

            if (!imgUrl.isNullOrBlank()) {
                val imgBytes = try {
                    val file = File(imgUrl)
                    if (file.exists()) file.readBytes()
                    else if (imgUrl.startsWith("content://") || imgUrl.startsWith("file://")) {
                        app.contentResolver.openInputStream(Uri.parse(imgUrl))?.use { it.readBytes() }
                    } else null
                } catch (e: Exception) {
                    Log.e("FlikataUpload", "Cannot read image bytes: ${e.message}", e)
                    null
                }
                // Empty or unreadable media skips the upload rather than sending a zero-byte file.
                if (imgBytes != null && imgBytes.isNotEmpty()) {
                    // The suffix match is case-sensitive, so ".PNG" or any other suffix is sent as
                    // jpg.
                    val ext = when {
                        imgUrl.endsWith(".png") -> "png"
                        imgUrl.endsWith(".webp") -> "webp"
                        else -> "jpg"
                    }
                    val mime = when (ext) {
                        "png" -> "image/png"
                        "webp" -> "image/webp"
                        else -> "image/jpeg"
                    }
                    val fileName = "post_${System.currentTimeMillis()}.$ext"
                    val uploadResult = repository.uploadMediaFile(
                        fileBytes = imgBytes,
                        fileName = fileName,
                        contentType = mime,
                        folder = "images",
                        onProgress = { frac ->
                            val mappedProgress = (frac * 0.9f).coerceIn(0.01f, 0.95f)
                            _postUploadState.value = _postUploadState.value.copy(progress = mappedProgress)
                        },
                    )
                    // A failed upload does not stop the post; uploadedImageUrl stays null and the
                    // post is saved without an image.
                    if (uploadResult.isSuccess) {
                        uploadedImageUrl = uploadResult.getOrNull()
                        Log.d("FlikataUpload", "Successfully uploaded to Cloudflare R2: $uploadedImageUrl")
                    } else {
                        Log.e("FlikataUpload", "Cloudflare R2 upload error: ${uploadResult.exceptionOrNull()?.message}")
                    }
                }
            }

            if (!videoUrl.isNullOrBlank()) {
                val videoBytes = try {
                    val file = File(videoUrl)
                    if (file.exists()) file.readBytes()
                    else if (videoUrl.startsWith("content://") || videoUrl.startsWith("file://")) {
                        app.contentResolver.openInputStream(Uri.parse(videoUrl))?.use { it.readBytes() }
                    } else null
                } catch (e: Exception) { null }
                if (videoBytes != null && videoBytes.isNotEmpty()) {
                    val fileName = "reel_${System.currentTimeMillis()}.mp4"
                    val uploadResult = repository.uploadMediaFile(
                        fileBytes = videoBytes,
                        fileName = fileName,
                        contentType = "video/mp4",
                        folder = "reels",
                        onProgress = { frac ->
                            val mappedProgress = (frac * 0.9f).coerceIn(0.01f, 0.95f)
                            _postUploadState.value = _postUploadState.value.copy(progress = mappedProgress)
                        },
                    )
                    // A failed video upload leaves this null without logging, and the post is
                    // still saved.
                    uploadedVideoUrl = uploadResult.getOrNull()
                }
            }

            // With no media there is no upload progress, so two fixed steps move the bar before
            // saving.
            if (imgUrl.isNullOrBlank() && videoUrl.isNullOrBlank()) {
                _postUploadState.value = _postUploadState.value.copy(progress = 0.35f)
                delay(100)
                _postUploadState.value = _postUploadState.value.copy(progress = 0.75f)
                delay(100)
            }

            // Save post to server
            _postUploadState.value = _postUploadState.value.copy(progress = 0.95f)
            // Only the media matching isVideo is sent. An image uploaded alongside a reel is
            // dropped.
            val imageUrl = if (!isVideo) uploadedImageUrl else null
            // From here, videoUrl refers to the uploaded URL, not the parameter.
            val videoUrl = if (isVideo) uploadedVideoUrl else null

            val saveResult = repository.createPost(
                text = content,
                bg = bgStyle,
                privacy = privacy,
                imageUrl = imageUrl,
                videoUrl = videoUrl,
                isReel = isVideo,
                authorName = activePage.value?.name,
                authorProfilePic = activePage.value?.logoUrl,
                authorVerified = activePage.value?.isVerified,
                pageId = activePage.value?.id,
            )

            if (saveResult.isSuccess) {
                repository.syncPostsFromServer()
                // Reels are resynced only when a video URL was actually obtained.
                if (isVideo && uploadedVideoUrl != null) {
                    syncReelsFromServer()
                }
                _postUploadState.value = _postUploadState.value.copy(
                    progress = 1.0f,
                    isDone = true,
                )
            } else {
                // On failure the state is reset and the coroutine returns, so no notification is
                // added.
                _postUploadState.value = PostUploadState(isUploading = false)
                featureNoticeDialog.value = saveResult.exceptionOrNull()?.message
                    ?: "\u09aa\u09cb\u09b8\u09cd\u099f \u0995\u09b0\u09be \u09b8\u09be\u09ae\u09af\u09bc\u09bf\u0995\u09ad\u09be\u09ac\u09c7 \u09ac\u09a8\u09cd\u09a7 \u0986\u099b\u09c7"
                return@launch
            }

            val cu = currentUser.value
            val newNotif = FlikataNotification(
                id = System.currentTimeMillis().toString(),
                user = "Your post was successfully published",
                action = "\"$snippet\"",
                target = "post",
                time = "Just now",
                unread = false,
                avatar = cu?.profilePic,
                image = if (!isVideo) imgUrl else null,
            )
            // The new notification is inserted at index 0, so the newest appears first.
            _notifications.value = _notifications.value.toMutableList().also { it.add(0, newNotif) }
            // The done state stays visible for 1.5 s before being reset.
            delay(1500)
            _postUploadState.value = PostUploadState(isUploading = false)
        }
    }
}
