package com.example.ui.screens.leaderboard

import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.statusBarsPadding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.ArrowBack
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.example.data.model.LeaderboardUser
import com.example.ui.components.BackTitleBar
import com.example.ui.components.FlikataAvatar
import com.example.ui.components.SoftUITheme
import com.example.ui.components.VerifiedBadge
import com.example.ui.viewmodel.MainViewModel

private val medalColors = listOf(Color(0xFFFFC107), Color(0xFFB0BEC5), Color(0xFFCD7F32))

/** Users by engagement score: the first three side by side, the rest in rows from rank 4. A user opens their profile. */
@Composable
fun LeaderboardScreen(viewModel: MainViewModel) {
    val isDarkState = viewModel.isDarkMode.collectAsState()
    val users = viewModel.leaderboard.collectAsState().value
    LaunchedEffect(Unit) { viewModel.loadLeaderboard() }
    val isDark = isDarkState.value
    val cardBg = if (isDark) Color(0xFF242730) else Color.White
    val cardBorder = if (isDark) Color(0x22FFFFFF) else Color(0x33A0C0E8)
    val rest = users.drop(3)

    LazyColumn(
        modifier = Modifier.fillMaxSize().background(
            Brush.verticalGradient(listOf(SoftUITheme.backgroundGradientTop, SoftUITheme.backgroundGradientBottom))
        ).statusBarsPadding(),
        contentPadding = PaddingValues(14.dp)
    ) {
        item {
            BackTitleBar("Leaderboard", { viewModel.navigateBack() }, SoftUITheme.primaryBlue)
        }
        item {
            Row(modifier = Modifier.fillMaxWidth().padding(vertical = 12.dp), horizontalArrangement = Arrangement.spacedBy(8.dp)) {
                users.take(3).forEachIndexed { i, user ->
                    Column(
                        modifier = Modifier.weight(1f).clip(RoundedCornerShape(16.dp)).background(cardBg)
                            .border(1.5.dp, medalColors[i], RoundedCornerShape(16.dp))
                            .clickable(onClick = LeaderboardUserClick(viewModel, user)).padding(10.dp),
                        horizontalAlignment = Alignment.CenterHorizontally
                    ) {
                        Text("#${i + 1}", color = medalColors[i], fontSize = 16.sp, fontWeight = FontWeight.ExtraBold)
                        FlikataAvatar(user.name, user.avatarUrl, if (i == 0) 56.dp else 46.dp)
                        Text(user.name, color = SoftUITheme.textDark, fontSize = 12.5.sp, fontWeight = FontWeight.Bold, maxLines = 1, overflow = TextOverflow.Ellipsis)
                        Text("${user.engagementScore} pts", color = SoftUITheme.primaryBlue, fontSize = 12.sp, fontWeight = FontWeight.Bold)
                    }
                }
            }
        }
        items(rest.size, key = LeaderboardItemKey({ _, u -> u.id }, rest), contentType = LeaderboardItemContentType(rest)) { i ->
            LeaderboardItemContent(rest, cardBg, cardBorder, SoftUITheme.textDark, SoftUITheme.textSecondary, viewModel, isDarkState)(this, i)
        }
    }
}

/** A user from rank 4 on: rank, avatar, name, likes, comments and followers, and the score. */
@Composable
internal fun LeaderboardUserRow(
    user: LeaderboardUser,
    rank: Int,
    cardBg: Color,
    cardBorder: Color,
    textColorPrimary: Color,
    textColorSecondary: Color,
    isDarkMode: Boolean,
    onClick: () -> Unit
) {
    Row(
        modifier = Modifier.fillMaxWidth().clip(RoundedCornerShape(14.dp)).background(cardBg)
            .border(1.dp, cardBorder, RoundedCornerShape(14.dp)).clickable(onClick = onClick).padding(10.dp),
        verticalAlignment = Alignment.CenterVertically
    ) {
        Text(
            "#$rank",
            color = if (isDarkMode) Color(0xFF90CAF9) else SoftUITheme.ButtonBlueEnd,
            fontSize = 14.sp,
            fontWeight = FontWeight.ExtraBold,
            modifier = Modifier.width(40.dp)
        )
        FlikataAvatar(user.name, user.avatarUrl, 38.dp)
        Spacer(Modifier.width(10.dp))
        Column(modifier = Modifier.weight(1f)) {
            Row(verticalAlignment = Alignment.CenterVertically) {
                Text(user.name, color = textColorPrimary, fontSize = 14.sp, fontWeight = FontWeight.Bold, maxLines = 1, overflow = TextOverflow.Ellipsis)
                if (user.isVerified) VerifiedBadge(modifier = Modifier.padding(start = 4.dp), size = 13.dp)
            }
            Text(
                "${user.totalLikes} likes · ${user.totalComments} comments · ${user.totalFollowers} followers",
                color = textColorSecondary,
                fontSize = 11.sp
            )
        }
        Text("${user.engagementScore} pts", color = SoftUITheme.primaryBlue, fontSize = 13.sp, fontWeight = FontWeight.ExtraBold)
    }
}
