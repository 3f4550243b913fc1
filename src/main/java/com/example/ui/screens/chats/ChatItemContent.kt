/*
 * Renders one chat message row, chosen by position in the shared message list, inside a
 * swipe-to-reply container. Swiping stores that message in replyingTo, and a long press stores it
 * in selectedMessageForAction, so code reading those states can react.
 */
package com.example.ui.screens.chats

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState

class ChatItemContent(
    private val items: List<DetailMessage>,
    private val replyingTo: MutableState<DetailMessage?>,
    private val partnerName: String,
    private val partnerAvatar: String,
    private val myName: String,
    private val myAvatar: String,
    private val selectedMessageForAction: MutableState<DetailMessage?>
) {
    @Composable
    @Suppress("UNUSED_PARAMETER")
    operator fun invoke(lazyItemScope: LazyItemScope, index: Int) {
        // Index must lie within items, or this throws IndexOutOfBoundsException.
        val message = items[index]

        // Both callbacks write MutableState, so composables reading it recompose.
        SwipeToReplyContainer(
            onSwipeToReply = { replyingTo.value = message }
        ) {
            ChatBubbleWithAvatars(
                message = message,
                partnerName = partnerName,
                partnerAvatar = partnerAvatar,
                myName = myName,
                myAvatar = myAvatar,
                onLongClick = { selectedMessageForAction.value = message }
            )
        }
    }
}
