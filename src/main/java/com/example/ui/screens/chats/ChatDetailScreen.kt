/*
 * Shows one conversation and holds its short-lived UI state. The partner, the signed-in user and
 * the server messages come from MainViewModel flows. One effect keeps asking the view model to
 * reload. A second effect copies each new server list into a local list and scrolls to its end.
 * The local holders link the parts: the action dialog sets replyingTo, the reply bar shows and
 * clears it, and the send button folds it into the outgoing text before clearing it and the input.
 */
package com.example.ui.screens.chats

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.imePadding
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.statusBarsPadding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.ArrowBack
import androidx.compose.material.icons.automirrored.filled.Send
import androidx.compose.material.icons.filled.Call
import androidx.compose.material.icons.filled.Close
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateListOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalClipboardManager
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.text.AnnotatedString
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import kotlinx.coroutines.delay
import com.example.ui.components.FlikataAvatar
import com.example.ui.components.SoftNeumorphicBackground
import com.example.ui.components.SoftNeumorphicCard
import com.example.ui.components.SoftNeumorphicTextField
import com.example.ui.components.SoftUITheme
import com.example.ui.components.VerifiedBadge
import com.example.ui.viewmodel.MainViewModel

/**
 * The conversation with the partner set by openChatWithUser: messages (swipe one to reply, hold it
 * for its actions), the reply bar, the send box and the audio-call button.
 */
@Composable
fun ChatDetailScreen(
    viewModel: MainViewModel,
    onBack: () -> Unit
) {
    // With no partner set, the screen draws nothing and none of the state below is created.
    val partner = viewModel.chatPartner.collectAsState().value ?: return
    val user by viewModel.currentUser.collectAsState()
    val serverMessages by viewModel.chatMessages.collectAsState()
    // This local copy of serverMessages is replaced in full whenever that flow changes. The row
    // count, keys and row content all read from it.
    val messages = remember { mutableStateListOf<DetailMessage>() }
    val listState = rememberLazyListState()
    // The MutableState holders themselves, not their values, are passed to ChatItemContent, and
    // they are also read by the reply bar and the dialog. All of these share one copy.
    val replyingTo = remember { mutableStateOf<DetailMessage?>(null) }
    val selectedMessageForAction = remember { mutableStateOf<DetailMessage?>(null) }
    var input by remember { mutableStateOf("") }
    val clipboard = LocalClipboardManager.current

    // The effect is keyed on partner, so a different partner cancels the loop and starts a new
    // one. The first load runs at once, before any delay.
    LaunchedEffect(partner) {
        // While the conversation is open its messages are fetched again every 3 s, so one that
        // arrives shows; leaving cancels the loop at delay().
        while (true) {
            viewModel.loadChatMessages()
            delay(3_000)
        }
    }
    // The key is compared by equality, so a reload that returns an equal list does not rerun this
    // effect or scroll. clear and addAll run with no suspension between them, so no frame sees an
    // empty list. The scroll comes after the refill, so it sees the new size.
    LaunchedEffect(serverMessages) {
        messages.clear()
        messages.addAll(serverMessages)
        scrollToLastMessage(listState, messages)
    }

    SoftNeumorphicBackground {
        // imePadding keeps the reply bar and send box above the keyboard. The list's weight(1f)
        // takes whatever height is left.
        Column(modifier = Modifier.fillMaxSize().statusBarsPadding().imePadding()) {
            Row(
                modifier = Modifier.fillMaxWidth().padding(horizontal = 4.dp, vertical = 8.dp),
                verticalAlignment = Alignment.CenterVertically
            ) {
                IconButton(onClick = onBack) {
                    Icon(Icons.AutoMirrored.Filled.ArrowBack, contentDescription = "Back", tint = SoftUITheme.TextDark)
                }
                FlikataAvatar(name = partner.name, imageUrl = partner.avatar, size = 40.dp)
                Spacer(Modifier.width(10.dp))
                // With weight(1f, fill = false), the name shares the free width equally with the
                // spacer after it. A long name is capped at half of that width and ellipsized,
                // which keeps the badge beside it and the call button at the end.
                Text(
                    partner.name,
                    color = SoftUITheme.TextDark,
                    fontSize = 17.sp,
                    fontWeight = FontWeight.Bold,
                    maxLines = 1,
                    overflow = TextOverflow.Ellipsis,
                    modifier = Modifier.weight(1f, fill = false)
                )
                if (partner.isVerified) VerifiedBadge(modifier = Modifier.padding(start = 4.dp), size = 16.dp)
                Spacer(Modifier.weight(1f))
                // callChatPartner takes no argument, so the call goes to whichever partner the
                // view model holds.
                IconButton(onClick = { viewModel.callChatPartner() }) {
                    Icon(Icons.Default.Call, contentDescription = "Audio call", tint = SoftUITheme.ButtonBlueStart)
                }
            }

            LazyColumn(state = listState, modifier = Modifier.weight(1f).fillMaxWidth()) {
                // The count, keys and content types all come from the same messages list. Each row
                // calls ChatItemContent with the lazy item scope and its index.
                items(
                    messages.size,
                    key = ItemKey({ it.id }, messages),
                    contentType = ItemContentType(DefaultContentType, messages)
                ) { index ->
                    ChatItemContent(
                        messages, replyingTo, partner.name, partner.avatar,
                        user?.fullName.orEmpty(), user?.profilePic.orEmpty(), selectedMessageForAction
                    )(this, index)
                }
            }

            // The reply bar appears only while replyingTo is set. It says "yourself" for my own
            // messages and shows one ellipsized line of the body. The close button clears
            // replyingTo without sending anything.
            replyingTo.value?.let { message ->
                SoftNeumorphicCard(modifier = Modifier.fillMaxWidth().padding(horizontal = 12.dp), elevation = 2.dp) {
                    Row(modifier = Modifier.padding(start = 12.dp), verticalAlignment = Alignment.CenterVertically) {
                        Column(modifier = Modifier.weight(1f)) {
                            Text(
                                "Replying to ${if (message.isMe) "yourself" else partner.name}",
                                color = SoftUITheme.ButtonBlueStart,
                                fontSize = 12.sp,
                                fontWeight = FontWeight.Bold
                            )
                            Text(message.body, color = SoftUITheme.TextSecondary, fontSize = 13.sp, maxLines = 1, overflow = TextOverflow.Ellipsis)
                        }
                        IconButton(onClick = { replyingTo.value = null }) {
                            Icon(Icons.Default.Close, contentDescription = "Cancel reply", tint = SoftUITheme.IconTint)
                        }
                    }
                }
            }

            Row(modifier = Modifier.fillMaxWidth().padding(12.dp), verticalAlignment = Alignment.CenterVertically) {
                SoftNeumorphicTextField(
                    value = input,
                    onValueChange = { input = it },
                    label = "Type a message",
                    modifier = Modifier.weight(1f).testTag("chat_input")
                )
                // The button is enabled only for non-blank input, but the text is sent untrimmed.
                // When replying, the text goes through replyText first. replyingTo is read before
                // both holders are cleared.
                IconButton(
                    onClick = {
                        viewModel.sendChatMessage(replyingTo.value?.let { replyText(it, input) } ?: input)
                        input = ""
                        replyingTo.value = null
                    },
                    enabled = input.isNotBlank()
                ) {
                    Icon(Icons.AutoMirrored.Filled.Send, contentDescription = "Send", tint = SoftUITheme.ButtonBlueStart)
                }
            }
        }
    }

    // The dialog sits outside the background column, but AlertDialog opens in its own window, so
    // its position in the code does not affect layout. It shows only the body. Reply sets
    // replyingTo, and Copy puts the body on the clipboard. Every path, including dismissal, clears
    // the selection.
    selectedMessageForAction.value?.let { message ->
        AlertDialog(
            onDismissRequest = { selectedMessageForAction.value = null },
            text = { Text(message.body) },
            confirmButton = {
                TextButton(onClick = {
                    replyingTo.value = message
                    selectedMessageForAction.value = null
                }) { Text("Reply") }
            },
            dismissButton = {
                TextButton(onClick = {
                    clipboard.setText(AnnotatedString(message.body))
                    selectedMessageForAction.value = null
                }) { Text("Copy") }
            }
        )
    }
}
