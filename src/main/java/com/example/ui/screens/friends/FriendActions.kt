package com.example.ui.screens.friends

import androidx.compose.runtime.snapshots.SnapshotStateList
import com.example.ui.viewmodel.MainViewModel

/** Accepts a request: the person joins your friends. */
class AcceptFriendRequestAction(private val item: FriendItem, private val yourFriends: SnapshotStateList<FriendItem>) : () -> Unit {
    override fun invoke() {
        yourFriends.add(item.copy(isConfirmed = true))
    }
}

/** Rejects a request. */
class RejectFriendRequestAction(private val friendRequests: SnapshotStateList<FriendItem>, private val item: FriendItem) : () -> Unit {
    override fun invoke() {
        friendRequests.remove(item)
    }
}

class OpenFriendProfileAction(private val viewModel: MainViewModel, private val item: FriendItem) : () -> Unit {
    override fun invoke() = viewModel.openUserProfile(item.id, item.name)
}

/** Opens the person's picture, for a request as for a friend. */
class OpenFriendPictureAction(private val viewModel: MainViewModel, private val item: FriendItem) : () -> Unit {
    override fun invoke() = viewModel.openImageViewer(item.avatarUrl)
}

class RemoveFriendAction(private val yourFriends: SnapshotStateList<FriendItem>, private val item: FriendItem) : () -> Unit {
    override fun invoke() {
        yourFriends.remove(item)
    }
}

class MessageFriendAction(private val viewModel: MainViewModel, private val item: FriendItem) : () -> Unit {
    override fun invoke() = viewModel.openChatWithUser(item.name, item.avatarUrl, item.isVerified, item.id)
}
