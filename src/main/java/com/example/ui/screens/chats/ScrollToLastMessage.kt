package com.example.ui.screens.chats

import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.runtime.snapshots.SnapshotStateList

internal suspend fun scrollToLastMessage(
    listState: LazyListState,
    messages: SnapshotStateList<DetailMessage>
) {
    // An empty list has no last message to scroll to.
    if (messages.isNotEmpty()) listState.animateScrollToItem(messages.lastIndex)
}
