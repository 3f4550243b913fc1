/*
 * Casts the list element at the index to SearchUserResult and passes it to SearchUser3DCard, along
 * with callbacks that open that user's profile or a chat.
 */
package com.example.ui.screens.search

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import com.example.ui.viewmodel.MainViewModel

// Renders the user search result at the given index as a card.
@Suppress("ktlint", "detekt")
internal class SearchUserItemContent(
    private val items: kotlin.collections.List<out Any?>,
    private val viewModel: MainViewModel
) {

    @Composable
    operator fun invoke(
        scope: LazyItemScope,
        index: Int
    ) {
        // Throws here if the element at this index is not a SearchUserResult or if the index is
        // out of range.
        val user = items[index] as SearchUserResult
        SearchUser3DCard(
            user,
            {
                viewModel.openUserProfile(
                    user.id,
                    user.name
                )
            },
            {
                // Passes its arguments as name, pic, isVerified, then id, so id comes last, unlike
                // openUserProfile.
                viewModel.openChatWithUser(
                    user.name,
                    user.pic,
                    user.isVerified,
                    user.id
                )
            }
        )
    }
}
