package com.example.ui.screens.search

import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.ChatBubbleOutline
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.draw.shadow
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.example.data.model.Post
import com.example.data.model.ReelModel
import com.example.data.model.User
import com.example.ui.components.FlikataAvatar
import com.example.ui.components.SoftUITheme
import com.example.ui.components.VerifiedBadge

/**
 * Reading .value during composition is tracked, so a composable that calls these helpers
 * recomposes when the state changes.
 */
private fun readQuery(state: State<String>): String = state.value

private fun readPosts(state: State<List<Post>>): List<Post> = state.value

private fun readReels(state: State<List<ReelModel>>): List<ReelModel> = state.value

internal fun readUser(state: State<User>): User = state.value

/**
 * Writing .value triggers recomposition for any composable that has read this state.
 */
private fun writeQuery(state: MutableState<String>, value: String) {
    state.value = value
}

private fun writeSelectedUser(state: MutableState<SearchUserResult?>, result: SearchUserResult?) {
    state.value = result
}

/**
 * Card for one user search result. Tapping the avatar or the name column calls onClick. Only the
 * Message button calls onMessage. The gap between them takes no taps.
 */
@Composable
internal fun SearchUser3DCard(
    result: SearchUserResult,
    onClick: () -> Unit,
    onMessage: () -> Unit
) {
    val isDark = SoftUITheme.isDark
    val surfaceCard = SoftUITheme.surfaceCard
    // In dark mode the border fades between two translucent whites. In light mode it fades from
    // near-opaque white to a faint blue tint.
    val gradientBrush = if (isDark) {
        Brush.verticalGradient(
            listOf(
                Color(0x33FFFFFF),
                Color(0x11FFFFFF)
            )
        )
    } else {
        Brush.verticalGradient(
            listOf(
                Color(0xEEFFFFFF),
                Color(0x33A0C0E8)
            )
        )
    }

    // Modifier order matters. The shadow comes before clip so the clip does not cut it off. The
    // clip comes before background so the fill takes the 18dp rounded shape. The border comes
    // after background so it is drawn on top of the fill.
    Box(
        modifier = Modifier
            .fillMaxWidth()
            .shadow(
                2.dp,
                RoundedCornerShape(18.dp),
                ambientColor = SoftUITheme.shadowDark,
                spotColor = SoftUITheme.shadowDark
            )
            .clip(RoundedCornerShape(18.dp))
            .background(surfaceCard)
            .border(1.dp, gradientBrush, RoundedCornerShape(18.dp))
            .padding(12.dp)
    ) {
        Row(
            modifier = Modifier.fillMaxWidth(),
            verticalAlignment = Alignment.CenterVertically
        ) {
            // Avatar section
            val avatarShape = CircleShape
            // The 54dp box around the 50dp avatar leaves a 2dp ring on each side. The 1.5dp border
            // is drawn inside that ring.
            Box(
                modifier = Modifier
                    .size(54.dp)
                    .shadow(2.dp, avatarShape, ambientColor = SoftUITheme.shadowDark)
                    .clip(avatarShape)
                    .background(
                        if (isDark) Color(0xFF1E2128) else Color(0xFFFFFFFF)
                    )
                    .border(
                        1.5.dp,
                        if (isDark) Color(0x33FFFFFF) else Color(0x99FFFFFF),
                        avatarShape
                    )
                    .clickable { onClick() },
                contentAlignment = Alignment.Center
            ) {
                FlikataAvatar(
                    name = result.name,
                    imageUrl = result.avatar,
                    size = 50.dp
                )
            }

            Spacer(modifier = Modifier.width(12.dp))

            // Name and Subtitle Column
            Column(
                modifier = Modifier
                    .weight(1f)
                    .clickable { onClick() }
            ) {
                // The enclosing column has weight(1f), so it takes only the width left over. A
                // long name or subtitle is cut to one line with an ellipsis rather than pushing
                // the Message button off the card.
                Row(verticalAlignment = Alignment.CenterVertically) {
                    Text(
                        text = result.name,
                        color = SoftUITheme.textDark,
                        fontSize = 15.sp,
                        fontWeight = FontWeight.Bold,
                        maxLines = 1,
                        overflow = TextOverflow.Ellipsis
                    )
                    if (result.isVerified) {
                        Spacer(modifier = Modifier.width(5.dp))
                        VerifiedBadge(size = 18.dp)
                    }
                }
                Spacer(modifier = Modifier.height(2.dp))
                Text(
                    text = result.subtitle,
                    color = SoftUITheme.textSecondary,
                    fontSize = 12.5.sp,
                    maxLines = 1,
                    overflow = TextOverflow.Ellipsis
                )
            }

            // In the Message button, clickable comes before padding, so the padded area is also
            // tappable. The test tag includes result.id so each row's button can be found on its
            // own in tests.
            Spacer(modifier = Modifier.width(8.dp))

            // Message action button
            Box(
                modifier = Modifier
                    .shadow(2.dp, RoundedCornerShape(14.dp), ambientColor = Color(0x330075FF))
                    .clip(RoundedCornerShape(14.dp))
                    .background(
                        Brush.horizontalGradient(
                            listOf(
                                Color(0xFF0075FF),
                                Color(0xFF0052D4)
                            )
                        )
                    )
                    .border(1.dp, Color(0x44FFFFFF), RoundedCornerShape(14.dp))
                    .clickable { onMessage() }
                    .padding(horizontal = 12.dp, vertical = 7.dp)
                    .testTag("search_message_user_${result.id}"),
                contentAlignment = Alignment.Center
            ) {
                Row(verticalAlignment = Alignment.CenterVertically) {
                    Icon(
                        Icons.Default.ChatBubbleOutline,
                        contentDescription = "Message",
                        tint = Color.White,
                        modifier = Modifier.size(14.dp)
                    )
                    Spacer(modifier = Modifier.width(4.dp))
                    Text(
                        text = "Message",
                        color = Color.White,
                        fontSize = 12.sp,
                        fontWeight = FontWeight.Bold
                    )
                }
            }
        }
    }
}
