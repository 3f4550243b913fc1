package com.example.ui.screens.chats

import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.runtime.snapshots.SnapshotStateList

private suspend fun scrollToLastMessage(
    listState: LazyListState,
    messages: SnapshotStateList<DetailMessage>
) {
    // On an empty list lastIndex is -1, so there is no last message to scroll to.
    listState.animateScrollToItem(messages.lastIndex)
}
