package com.example.ui.screens.pages

import android.net.Uri
import androidx.activity.compose.ManagedActivityResultLauncher
import androidx.activity.result.PickVisualMediaRequest
import androidx.activity.result.contract.ActivityResultContracts
import androidx.compose.material3.Tab
import androidx.compose.material3.TabPosition
import androidx.compose.material3.TabRowDefaults
import androidx.compose.material3.TabRowDefaults.tabIndicatorOffset
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.sp

import com.example.data.model.FlikataPage
import com.example.ui.theme.flikataPrimary
import com.example.ui.viewmodel.MainViewModel
import com.example.ui.viewmodel.Screen

fun invokeAction(action: () -> Unit) { action() }

private fun selectedTabIndex(state: MutableIntState) = state.intValue

private fun onPhotoPicked(model: MainViewModel, page: FlikataPage, uri: Uri?) {
    // A null uri means the picker was closed without a choice, so nothing is switched or
    // navigated.
    uri?.let {
        // The profile switches to the page first, so the post being composed belongs to that page.
        model.switchProfile(page)
        model.postSelectedImageUrl.value = model.cacheMediaFromUri(it, false)
        // Marks the post as an image so that it is not treated as a video.
        model.postSelectedIsVideo.value = false
        model.navigateTo(Screen.CREATE_POST)
    }
}

private fun onVideoPicked(model: MainViewModel, page: FlikataPage, uri: Uri?) {
    uri?.let {
        model.switchProfile(page)
        // The true flag tells cacheMediaFromUri that the picked file is a video.
        model.postSelectedVideoUrl.value = model.cacheMediaFromUri(it, true)
        model.postSelectedIsVideo.value = true
        model.navigateTo(Screen.CREATE_POST)
    }
}

fun invokeCallback(callback: () -> Unit) { callback() }

/**
 * When reset is true, null clears the active page. Otherwise the given page becomes active.
 */
fun toggleProfileSwitch(reset: Boolean, model: MainViewModel, page: FlikataPage) {
    if (reset) {
        model.switchProfile(null)
    } else {
        model.switchProfile(page)
    }
}

private fun switchProfileAndCreatePost(model: MainViewModel, page: FlikataPage) {
    model.switchProfile(page)
    model.navigateTo(Screen.CREATE_POST)
}

private fun launchImagePicker(launcher: ManagedActivityResultLauncher<PickVisualMediaRequest, Uri?>) {
    // ImageOnly limits the system picker to images. The result comes back to the launcher as a
    // Uri, or null on cancel.
    launcher.launch(PickVisualMediaRequest(ActivityResultContracts.PickVisualMedia.ImageOnly))
}

private fun launchVideoPicker(launcher: ManagedActivityResultLauncher<PickVisualMediaRequest, Uri?>) {
    launcher.launch(PickVisualMediaRequest(ActivityResultContracts.PickVisualMedia.VideoOnly))
}

private fun clearProfile(model: MainViewModel) {
    model.switchProfile(null)
}

// No-op handler for a two-argument callback this screen does not use.
private fun ignoreStrings(@Suppress("UNUSED_PARAMETER") first: String, @Suppress("UNUSED_PARAMETER") second: String) {}

@Composable
fun profileTabIndicator(
    tabPositions: List<TabPosition>,
    state: MutableIntState
) {
    // tabPositions is indexed by the selected tab, so the state must stay below tabPositions.size
    // or this throws.
    TabRowDefaults.SecondaryIndicator(
        modifier = Modifier.tabIndicatorOffset(tabPositions[selectedTabIndex(state)]),
        color = flikataPrimary
    )
}

@Composable
fun profileTabs(tabs: List<String>, state: MutableIntState) {
    tabs.forEachIndexed { i, title ->
        val isSelected = selectedTabIndex(state) == i
        // The click lambda is remembered per index, so Tab gets the same instance across
        // recompositions.
        val onClick = remember(i) { { setSelectedTab(state, i) } }
        Tab(
            selected = isSelected,
            onClick = onClick,
            text = {
                Text(
                    text = title,
                    fontSize = 14.sp,
                    fontWeight = if (selectedTabIndex(state) == i) FontWeight.Bold else FontWeight.Normal
                )
            }
        )
    }
}

private fun openCreatePost(model: MainViewModel, page: FlikataPage) {
    model.switchProfile(page)
    model.navigateTo(Screen.CREATE_POST)
}

private fun toggleLike(model: MainViewModel, postId: String) { model.toggleLike(postId) }
private fun setReaction(model: MainViewModel, postId: String, reaction: String?) { model.setReaction(postId, reaction) }
private fun openImageViewer(model: MainViewModel, imgUrl: String) { model.openImageViewer(imgUrl) }
private fun deletePost(model: MainViewModel, postId: String) { model.deletePost(postId) }
private fun editPost(model: MainViewModel, postId: String, content: String, privacy: String) { model.editPost(postId, content, privacy) }
private fun addComment(model: MainViewModel, postId: String, text: String) { model.addComment(postId, text) }
