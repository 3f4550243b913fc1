/*
 * Builds the search screen's lazy-list pieces: a row of filter chips with per-filter match counts,
 * and result sections for people and posts, each with a header. searchTabItems reads the shared
 * selected-tab MutableState to mark one chip as selected, and each chip's click passes its label
 * to applySearchText with that same state. The small top-level helpers read or write
 * MainViewModel.searchQuery, which the placeholder and chip badges observe through State<String>.
 * searchResultSections emits a header item and then the rows for each section whose flag is true.
 */
package com.example.ui.screens.search

import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.draw.shadow
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.example.data.model.Post
import com.example.data.model.User
import com.example.ui.components.SoftUITheme
import com.example.ui.screens.home.PostItemContent
import com.example.ui.viewmodel.MainViewModel

/**
 * Runs the given action once, directly within this call, and adds no other behavior.
 */
fun invokeCallback(action: () -> Unit) {
    action()
}

/**
 * Reads the current tab label, so the caller recomposes whenever the selected tab changes.
 */
private fun selectedTabValue(state: MutableState<String>): String = state.value

private fun searchResult(state: MutableState<SearchUserResult>): SearchUserResult = state.value

/**
 * Invokes the tap action once, directly within this call.
 */
fun dispatchTap(action: () -> Unit) {
    action()
}

/**
 * Writing the view model's searchQuery state makes every composable reading it recompose with the
 * new text.
 */
fun updateSearchQuery(model: MainViewModel, query: String) {
    model.searchQuery.value = query
}

// Shows the hint text behind the field while the query is empty
@Composable
fun searchPlaceholder(state: State<String>, innerTextField: @Composable () -> Unit) {
    // The hint shows only for an exactly empty string, so a query made of spaces hides it.
    if (state.value.isEmpty()) Text("Search Flikata posts, people, reels...", color = SoftUITheme.textMuted, fontSize = 14.sp)
    innerTextField()
}

/**
 * Resets the shared query to empty, which brings the placeholder hint back.
 */
fun clearSearchQuery(model: MainViewModel) {
    model.searchQuery.value = ""
}

/**
 * Emits one lazy item per fixed label in order All, People, Posts, Reels; a tab is selected only
 * when the state holds that exact label.
 */
fun LazyListScope.searchTabItems(people: List<SearchUserResult>, posts: List<SearchPostResult>, reels: List<SearchReelResult>, selectedTab: MutableState<String>, enabled: Boolean, queryState: State<String>) {
    listOf("All", "People", "Posts", "Reels").forEach { tab ->
        val isSelected = selectedTabValue(selectedTab) == tab
        // All sums the three lists: with 3 people, 2 posts and 0 reels, All shows 5 and Reels
        // shows 0.
        val count = when(tab) {
            "People" -> people.size
            "Posts" -> posts.size
            "Reels" -> reels.size
            else -> people.size + posts.size + reels.size
        }
        // Each chip gets its own lazy item with no key.
        item { searchTabItem(isSelected, enabled, tab, selectedTab, count, queryState) }
    }
}

// Filter chip inside the lazy list: gradient card with its label and, while a query is typed,
// a badge with the match count.
@Composable
internal fun LazyItemScope.searchTabItem(
    isSelected: Boolean,
    isDarkTheme: Boolean,
    label: String,
    selectedFilter: MutableState<String>,
    count: Int,
    queryState: State<String>,
) {
    // The click lambda is cached per label, so the clickable modifier receives the same instance
    // across recompositions until the label changes.
    val onClick = remember(label) { { applySearchText(label, selectedFilter) } }
    Box(
        modifier = Modifier
            .shadow(
                elevation = if (isSelected) 3.dp else 2.dp,
                shape = RoundedCornerShape(20.dp),
                ambientColor = if (isSelected) Color(0x400075FF) else SoftUITheme.shadowDark,
            )
            .clip(RoundedCornerShape(20.dp))
            .background(
                if (isSelected) {
                    // A selected chip gets the blue gradient whatever the theme flag; the flag
                    // only picks between the two unselected looks.
                    Brush.horizontalGradient(listOf(SoftUITheme.ButtonBlueStart, SoftUITheme.ButtonBlueEnd))
                } else if (isDarkTheme) {
                    Brush.verticalGradient(listOf(Color(0xFF242730), Color(0xFF1E2128)))
                } else {
                    Brush.verticalGradient(listOf(Color(0xFFFFFFFF), Color(0xFFF3F7FD)))
                }
            )
            .border(
                width = 1.dp,
                brush = if (isSelected) {
                    Brush.verticalGradient(listOf(Color(0x66FFFFFF), Color(0x22FFFFFF)))
                } else if (isDarkTheme) {
                    Brush.verticalGradient(listOf(Color(0x33FFFFFF), Color(0x11FFFFFF)))
                } else {
                    Brush.verticalGradient(listOf(Color(0xEEFFFFFF), Color(0x44A0C0E8)))
                },
                shape = RoundedCornerShape(20.dp),
            )
            .clickable(onClick = onClick)
            .padding(horizontal = 14.dp, vertical = 7.dp),
        contentAlignment = Alignment.Center,
    ) {
        Row(verticalAlignment = Alignment.CenterVertically) {
            Text(
                text = label,
                color = if (isSelected) Color.White else SoftUITheme.textDark,
                fontSize = 13.sp,
                fontWeight = if (isSelected) FontWeight.Bold else FontWeight.SemiBold,
            )
            // The badge appears only while the query has non-blank text and the count is above
            // zero, so a tab with 0 matches shows just its label.
            if (searchQuery(queryState).isNotBlank() && count > 0) {
                Spacer(Modifier.width(6.dp))
                Box(
                    modifier = Modifier
                        .clip(CircleShape)
                        .background(if (isSelected) Color(0x33FFFFFF) else Color(0x1F0075FF))
                        .padding(horizontal = 6.dp, vertical = 1.5.dp),
                ) {
                    Text(
                        text = count.toString(),
                        color = if (isSelected) Color.White else Color(0xFF0075FF),
                        fontSize = 10.5.sp,
                        fontWeight = FontWeight.Bold,
                    )
                }
            }
        }
    }
}

/**
 * Forwards the tapped label and the selection state to setSearchText, with the argument order
 * swapped.
 */
internal fun applySearchText(s: String, state: MutableState<String>) {
    setSearchText(state, s)
}

internal fun setSearchQuery(model: MainViewModel, s: String) {
    model.searchQuery.value = s
}

/**
 * Only people and posts are rendered here; each section appears only when its flag is true, and
 * its header shows the list size even when that size is 0.
 */
internal fun LazyListScope.searchResultSections(
    showPeople: Boolean,
    people: List<SearchUserResult>,
    showPosts: Boolean,
    posts: List<Post>,
    model: MainViewModel,
    state: State<User?>,
) {
    // People section
    if (showPeople) {
        // The fixed header keys differ from the user_ and post_ prefixed row keys, so keys stay
        // unique within one lazy list.
        item(key = "section_people_header") {
            Text(
                "People (${people.size})",
                modifier = Modifier.padding(horizontal = 6.dp, vertical = 4.dp),
                color = SoftUITheme.textDark, fontSize = 14.sp, fontWeight = FontWeight.Bold,
            )
        }
        // The key lambda builds strings like user_42 from the result id, so rows keep their
        // identity when results reorder.
        items(
            people.size, key = UserResultKey({ "user_${(it as SearchUserResult).id}" }, people),
            contentType = UserResultContentType(NullItemContentType, people)
        ) { SearchUserItemContent(people, model)(this, it) }
    }


    // Posts section
    if (showPosts) {
        item(key = "section_posts_header") {
            Text(
                "Posts (${posts.size})",
                modifier = Modifier.padding(horizontal = 6.dp, vertical = 4.dp),
                color = SoftUITheme.textDark, fontSize = 14.sp, fontWeight = FontWeight.Bold,
            )
        }
        // Post rows use post_ prefixed ids, so a post and a user with the same id still get
        // distinct keys.
        items(
            posts.size, key = PostResultKey({ "post_${(it as Post).id}" }, posts),
            contentType = PostResultContentType(NullItemContentType, posts)
        ) { PostItemContent(posts, model, state)(this, it) }
    }

}
