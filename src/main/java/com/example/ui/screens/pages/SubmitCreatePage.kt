/*
 * Submits the create-page form. It caches any chosen logo and banner images, then calls createPage
 * with the trimmed field values. Afterwards it clears the submitting flag and either opens the new
 * page with a toast or shows the error in the feature notice dialog.
 */
package com.example.ui.screens.pages

import android.content.Context
import android.net.Uri
import android.widget.Toast
import androidx.compose.runtime.MutableState
import com.example.ui.viewmodel.MainViewModel

internal suspend fun submitCreatePage(
    viewModel: MainViewModel,
    context: Context,
    logoUri: MutableState<Uri?>,
    bannerUri: MutableState<Uri?>,
    pageName: MutableState<String>,
    selectedCategory: MutableState<String>,
    pageDescription: MutableState<String>,
    email: MutableState<String>,
    phone: MutableState<String>,
    website: MutableState<String>,
    isSubmitting: MutableState<Boolean>
) {
    // লোগো ও ব্যানার Uri থাকলে সেগুলো ক্যাশ করা হচ্ছে।
    val logoUriIn = logoUri.value
    val bannerUriIn = bannerUri.value
    
    // An image is cached only when a Uri was picked; otherwise null is passed on to createPage.
    val cachedLogo = logoUriIn?.let { viewModel.cacheMediaFromUri(it, isVideo = false) }
    val cachedBanner = bannerUriIn?.let { viewModel.cacheMediaFromUri(it, isVideo = false) }
    
    // ফাঁকা ইমেইল, ফোন ও ওয়েবসাইট null হিসেবে পাঠানো হয়।
    val result = viewModel.createPage(
        name = pageName.value.trim(),
        category = selectedCategory.value,
        description = pageDescription.value.trim(),
        imagePath = cachedLogo,
        cover = cachedBanner,
        email = email.value.trim().ifBlank { null },
        phone = phone.value.trim().ifBlank { null },
        website = website.value.trim().ifBlank { null }
    )
    
    // Reset once createPage returns, before either outcome is handled.
    isSubmitting.value = false
    
    if (result.isSuccess) {
        val page = result.getOrNull()
        Toast.makeText(context, "Page created successfully! Switched to ${page?.name}", Toast.LENGTH_LONG).show()
        // A null page value opens no profile.
        page?.let { viewModel.openPageProfile(it) }
    } else {
        // Falls back to a fixed message when the failure carries no message of its own.
        val message = result.exceptionOrNull()?.message ?: "পেজ তৈরি করার সুবিধা সাময়িকভাবে বন্ধ আছে।"
        viewModel.featureNoticeDialog.value = message
    }
}
