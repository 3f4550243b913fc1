package com.example.ui.screens.search

import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.ui.unit.sp
import com.example.ui.components.SoftUITheme
import com.example.ui.viewmodel.MainViewModel

fun invokeCallback(action: () -> Unit) {
    action()
}

private fun selectedTabValue(state: MutableState<String>): String = state.value

private fun searchResult(state: MutableState<SearchUserResult>): SearchUserResult = state.value

fun dispatchTap(action: () -> Unit) {
    action()
}

fun updateSearchQuery(model: MainViewModel, query: String) {
    model.searchQuery.value = query
}

// Shows the hint text behind the field while the query is empty
@Composable
fun searchPlaceholder(state: State<String>, innerTextField: @Composable () -> Unit) {
    if (state.value.isEmpty()) Text("Search Flikata posts, people, reels...", color = SoftUITheme.textMuted, fontSize = 14.sp)
    // The field is drawn either way, so the hint sits behind it rather than replacing it.
    innerTextField()
}

fun clearSearchQuery(model: MainViewModel) {
    model.searchQuery.value = ""
}

fun LazyListScope.searchTabItems(people: List<SearchUserResult>, posts: List<SearchPostResult>, reels: List<SearchReelResult>, selectedTab: MutableState<String>, enabled: Boolean, queryState: State<String>) {
    listOf("All", "People", "Posts", "Reels").forEach { tab ->
        val isSelected = selectedTabValue(selectedTab) == tab
        // "All" falls to the else branch, so its count is the sum of all three lists: 2 people, 3
        // posts and 1 reel give 6.
        val count = when(tab) {
            "People" -> people.size
            "Posts" -> posts.size
            "Reels" -> reels.size
            else -> people.size + posts.size + reels.size
        }
        // Each tab becomes its own lazy item, always in the order All, People, Posts, Reels.
        item { searchTabItem(isSelected, enabled, tab, selectedTab, count, queryState) }
    }
}
