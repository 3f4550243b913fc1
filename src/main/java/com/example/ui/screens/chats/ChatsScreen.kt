package com.example.ui.screens.chats

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.statusBarsPadding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.CallMissed
import androidx.compose.material.icons.filled.Menu
import androidx.compose.material.icons.filled.Mic
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.example.data.model.ChatMessage
import com.example.ui.components.FlikataAvatar
import com.example.ui.components.SoftNeumorphicBackground
import com.example.ui.components.SoftNeumorphicCard
import com.example.ui.components.SoftUITheme
import com.example.ui.components.VerifiedBadge
import com.example.ui.theme.FlikataError
import com.example.ui.viewmodel.MainViewModel

/** The conversation list, one row per partner with the last message and the unread count. */
@Composable
fun ChatsScreen(
    viewModel: MainViewModel,
    onNavigateMenu: () -> Unit
) {
    val chats by viewModel.chats.collectAsState()
    LaunchedEffect(Unit) { viewModel.refreshChats() }

    SoftNeumorphicBackground {
        Column(modifier = Modifier.fillMaxSize().statusBarsPadding()) {
            Row(
                modifier = Modifier.fillMaxWidth().padding(start = 18.dp, end = 8.dp, top = 12.dp, bottom = 8.dp),
                verticalAlignment = Alignment.CenterVertically
            ) {
                Text(
                    text = "Chats",
                    modifier = Modifier.weight(1f),
                    style = TextStyle(
                        brush = Brush.horizontalGradient(listOf(SoftUITheme.ButtonBlueStart, SoftUITheme.ButtonBlueEnd)),
                        fontSize = 26.sp,
                        fontWeight = FontWeight.ExtraBold
                    )
                )
                IconButton(onClick = onNavigateMenu) {
                    Icon(Icons.Default.Menu, contentDescription = "Menu", tint = SoftUITheme.IconTint)
                }
            }
            if (chats.isEmpty()) {
                Box(modifier = Modifier.fillMaxSize(), contentAlignment = Alignment.Center) {
                    Text("No conversations yet", color = SoftUITheme.TextSecondary, fontSize = 15.sp)
                }
            } else {
                LazyColumn(
                    contentPadding = PaddingValues(start = 14.dp, end = 14.dp, top = 4.dp, bottom = 90.dp),
                    verticalArrangement = Arrangement.spacedBy(10.dp)
                ) {
                    items(chats, key = { it.id }) { chat ->
                        ChatRow(chat) { viewModel.openChatWithUser(chat.senderName, chat.senderAvatar, chat.isVerified, chat.senderId) }
                    }
                }
            }
        }
    }
}

@Composable
private fun ChatRow(chat: ChatMessage, onClick: () -> Unit) {
    val unread = chat.unreadCount > 0
    SoftNeumorphicCard(modifier = Modifier.fillMaxWidth(), elevation = 3.dp, onClick = onClick) {
        Row(modifier = Modifier.fillMaxWidth().padding(12.dp), verticalAlignment = Alignment.CenterVertically) {
            FlikataAvatar(name = chat.senderName, imageUrl = chat.senderAvatar, size = 50.dp)
            Spacer(Modifier.width(12.dp))
            Column(modifier = Modifier.weight(1f)) {
                Row(verticalAlignment = Alignment.CenterVertically) {
                    Text(chat.senderName, color = SoftUITheme.TextDark, fontSize = 16.sp, fontWeight = FontWeight.Bold, maxLines = 1)
                    if (chat.isVerified) VerifiedBadge(modifier = Modifier.padding(start = 4.dp), size = 16.dp)
                }
                Row(verticalAlignment = Alignment.CenterVertically) {
                    if (chat.isMissedCall || chat.isVoiceMessage) {
                        Icon(
                            if (chat.isMissedCall) Icons.Default.CallMissed else Icons.Default.Mic,
                            contentDescription = null,
                            modifier = Modifier.size(15.dp).padding(end = 3.dp),
                            tint = if (chat.isMissedCall) FlikataError else SoftUITheme.IconTint
                        )
                    }
                    Text(
                        chat.message,
                        color = if (unread) SoftUITheme.TextDark else SoftUITheme.TextSecondary,
                        fontSize = 14.sp,
                        fontWeight = if (unread) FontWeight.SemiBold else FontWeight.Normal,
                        maxLines = 1,
                        overflow = TextOverflow.Ellipsis
                    )
                }
            }
            Column(horizontalAlignment = Alignment.End) {
                Text(chat.timestamp, color = SoftUITheme.TextMuted, fontSize = 11.sp)
                if (unread) {
                    Box(
                        modifier = Modifier.padding(top = 4.dp).size(22.dp).background(SoftUITheme.ButtonBlueStart, CircleShape),
                        contentAlignment = Alignment.Center
                    ) {
                        Text(chat.unreadCount.toString(), color = Color.White, fontSize = 11.sp, fontWeight = FontWeight.Bold)
                    }
                }
            }
        }
    }
}
