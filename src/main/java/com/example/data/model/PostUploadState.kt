/*
 * An immutable snapshot of a post upload's progress and preview; the defaults describe no upload
 * in progress.
 */
package com.example.data.model

data class PostUploadState(
    val isUploading: Boolean = false,
    val progress: Float = 0f,
    val postSnippet: String = "",
    val postImage: String? = null,
    val postVideo: String? = null,
    val isVideo: Boolean = false,
    val isCompleted: Boolean = false
)
