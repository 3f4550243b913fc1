/*
 * Renders one row of the your-friends lazy list. The item at the given index gets three remembered
 * callbacks, for picture, removal and messaging, which go to NeumorphicYourFriendCard.
 */
package com.example.ui.screens.friends

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.runtime.snapshots.SnapshotStateList
import com.example.ui.viewmodel.MainViewModel

class YourFriendsItemContent(
    private val items: List<FriendItem>,
    private val viewModel: MainViewModel,
    private val yourFriends: SnapshotStateList<FriendItem>,
) : @Composable (LazyItemScope, Int) -> Unit {
    @Composable
    override fun invoke(scope: LazyItemScope, index: Int) {
        // Throws if the index falls outside items, so items must match the lazy list's item count.
        val item = items[index]

        // Actions that use viewModel are also keyed on it, so a new view model yields fresh
        // actions.
        val openProfilePicture = remember(viewModel, item) {
            OpenFriendPictureAction(
                viewModel = viewModel,
                item = item,
            )
        }

        val onRemove = remember(item) {
            RemoveFriendAction(
                yourFriends = yourFriends,
                item = item,
            )
        }

        val onChat = remember(viewModel, item) {
            MessageFriendAction(
                viewModel = viewModel,
                item = item,
            )
        }

        NeumorphicYourFriendCard(
                item = item,
                onOpenProfilePicture = openProfilePicture,
                onRemoveFriend = onRemove,
                onMessage = onChat,
            )
    }
}
