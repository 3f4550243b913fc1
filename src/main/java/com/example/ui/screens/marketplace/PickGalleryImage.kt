/*
 * Reads the picked image's bytes through the content resolver, uploads them as a JPEG to the
 * products folder via the repository, and stores the returned URL in the image input state. When
 * no stream opens, the bytes are empty, the upload fails or returns a blank URL, or an exception
 * is thrown, the raw content URI string is stored instead.
 */
package com.example.ui.screens.marketplace

import android.content.Context
import android.net.Uri
import android.widget.Toast
import androidx.compose.runtime.MutableState
import com.example.ui.viewmodel.MainViewModel

/**
 * Helper for reading the picked gallery picture.
 */
internal suspend fun pickGalleryImage(
    context: Context,
    uri: Uri,
    viewModel: MainViewModel,
    imageUrlInput: MutableState<String>,
    isUploadingPhoto: MutableState<Boolean>
) {
    try {
        val stream = context.getContentResolver().openInputStream(uri)
        val bytes = if (stream != null) stream.readBytes() else null
        if (stream != null) stream.close()
        if (bytes == null || bytes.isEmpty()) {
            imageUrlInput.value = uri.toString()
            return
        }

        // The millisecond timestamp keeps names distinct between uploads, giving names of the form
        // prod_<millis>.jpg.
        val fileName = "prod_" + System.currentTimeMillis() + ".jpg"
        val uploadResult = viewModel.repository.uploadMediaFile(
            bytes,
            fileName,
            "image/jpeg",
            "products"
        )
        val uploadedUrl = uploadResult.getOrNull()
        if (uploadResult.isSuccess && uploadedUrl != null && !uploadedUrl.isBlank()) {
            imageUrlInput.value = uploadedUrl
            Toast.makeText(
                context,
                "Photo uploaded successfully!",
                Toast.LENGTH_SHORT
            ).show()
        } else {
            imageUrlInput.value = uri.toString()
        }
    } catch (e: Exception) {
        imageUrlInput.value = uri.toString()
    } finally {
        // Runs after the early return as well, so the upload flag is cleared on every path.
        isUploadingPhoto.value = false
    }
}
