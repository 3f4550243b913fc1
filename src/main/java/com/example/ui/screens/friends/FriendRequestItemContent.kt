/*
 * Renders one friend-request row of a lazy list: the item at the given index gets four remembered
 * callbacks, which go to NeumorphicFriendRequestCard. The callbacks capture the shared viewModel
 * and the caller's snapshot lists.
 */
package com.example.ui.screens.friends

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.runtime.snapshots.SnapshotStateList
import com.example.ui.viewmodel.MainViewModel

class FriendRequestItemContent(
    private val items: List<FriendItem>,
    private val viewModel: MainViewModel,
    private val yourFriends: SnapshotStateList<FriendItem>,
    private val friendRequests: SnapshotStateList<FriendItem>,
) : @Composable (LazyItemScope, Int) -> Unit {
    @Composable
    override fun invoke(scope: LazyItemScope, index: Int) {
        // The index must lie within items or this throws, so items must match the lazy list's item
        // count.
        val item = items[index]

        // Keyed only on item, so recomposition reuses this action while the row shows an equal
        // item.
        val onAccept = remember(item) {
            AcceptFriendRequestAction(
                item = item,
                yourFriends = yourFriends,
            )
        }

        val onReject = remember(item) {
            RejectFriendRequestAction(
                friendRequests = friendRequests,
                item = item,
            )
        }

        // Also keyed on viewModel, so a different view model rebuilds the action.
        val openProfile = remember(viewModel, item) {
            OpenFriendProfileAction(
                viewModel = viewModel,
                item = item,
            )
        }

        val openProfilePicture = remember(viewModel, item) {
            OpenFriendPictureAction(
                viewModel = viewModel,
                item = item,
            )
        }

        NeumorphicFriendRequestCard(
                item = item,
                onAccept = onAccept,
                onReject = onReject,
                onOpenProfile = openProfile,
                onOpenProfilePicture = openProfilePicture
            )
    }
}
