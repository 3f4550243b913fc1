package com.example.ui.screens.friends

import androidx.compose.runtime.snapshots.SnapshotStateList
import com.example.ui.viewmodel.MainViewModel

/** Accepts a request: the person joins your friends. */
class FriendRequestFirstAction(private val item: FriendItem, private val yourFriends: SnapshotStateList<FriendItem>) : () -> Unit {
    override fun invoke() {
        yourFriends.add(item.copy(isConfirmed = true))
    }
}

/** Rejects a request. */
class FriendRequestSecondAction(private val friendRequests: SnapshotStateList<FriendItem>, private val item: FriendItem) : () -> Unit {
    override fun invoke() {
        friendRequests.remove(item)
    }
}

class FriendRequestThirdAction(private val viewModel: MainViewModel, private val item: FriendItem) : () -> Unit {
    override fun invoke() = viewModel.openUserProfile(item.id, item.name)
}

class FriendRequestFourthAction(private val viewModel: MainViewModel, private val item: FriendItem) : () -> Unit {
    override fun invoke() = viewModel.openImageViewer(item.avatarUrl)
}

/** Opens the friend's picture, as for a request. */
typealias YourFriendFirstAction = FriendRequestFourthAction

class YourFriendSecondAction(private val yourFriends: SnapshotStateList<FriendItem>, private val item: FriendItem) : () -> Unit {
    override fun invoke() {
        yourFriends.remove(item)
    }
}

class YourFriendThirdAction(private val viewModel: MainViewModel, private val item: FriendItem) : () -> Unit {
    override fun invoke() = viewModel.openChatWithUser(item.name, item.avatarUrl, item.isVerified, item.id)
}
