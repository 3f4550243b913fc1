package com.example.ui.screens.search

import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.material3.Text
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.example.data.model.Post
import com.example.data.model.User
import com.example.ui.screens.home.ItemContent
import com.example.ui.components.SoftUITheme
import com.example.ui.viewmodel.MainViewModel

internal fun applySearchText(s: String, state: MutableState<String>) {
    setSearchText(state, s)
}

internal fun setSearchQuery(model: MainViewModel, s: String) {
    model.searchQuery.value = s
}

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
        // The header count is the full list size, including rows not yet scrolled into view.
        item(key = "section_people_header") {
            Text(
                "People (${people.size})",
                modifier = Modifier.padding(horizontal = 6.dp, vertical = 4.dp),
                color = SoftUITheme.textDark, fontSize = 14.sp, fontWeight = FontWeight.Bold,
            )
        }
        // Keys must be unique across the whole lazy list. The "user_" prefix keeps a user id from
        // colliding with a post of the same id, and a repeated user id here makes Compose throw.
        items(
            people.size, key = ItemKeyOf({ "user_${(it as SearchUserResult).id}" }, people),
            contentType = ItemContentTypeOf(NullItemContentType, people)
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
        // The "post_" prefix separates these keys from user keys and from the two fixed header
        // keys.
        items(
            posts.size, key = ItemKeyOfAlt({ "post_${(it as Post).id}" }, posts),
            contentType = ItemContentTypeOfAlt(NullItemContentType, posts)
        ) { ItemContent(posts, model, state)(this, it) }
    }

}
