package com.example.ui.screens.dashboard

import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.statusBarsPadding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyRow
import androidx.compose.foundation.lazy.grid.GridCells
import androidx.compose.foundation.lazy.grid.GridItemSpan
import androidx.compose.foundation.lazy.grid.LazyGridItemSpanScope
import androidx.compose.foundation.lazy.grid.LazyVerticalGrid
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.ArrowBack
import androidx.compose.material.icons.filled.Article
import androidx.compose.material.icons.filled.ChatBubble
import androidx.compose.material.icons.filled.CheckCircle
import androidx.compose.material.icons.filled.Favorite
import androidx.compose.material.icons.filled.PersonAdd
import androidx.compose.material.icons.filled.RadioButtonUnchecked
import androidx.compose.material.icons.filled.VideoLibrary
import androidx.compose.material.icons.filled.Visibility
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.LinearProgressIndicator
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import coil.compose.AsyncImage
import com.example.data.model.DashboardContentItem
import com.example.data.model.DashboardMonetization
import com.example.data.model.DashboardPerformance
import com.example.data.model.SubmitMonetizationData
import com.example.ui.components.BackTitleBar
import com.example.ui.components.SoftPrimaryBlueButton
import com.example.ui.components.SoftUITheme
import com.example.ui.viewmodel.MainViewModel
import kotlinx.coroutines.launch

/** A period the dashboard can show; [id] is the server's period ("7d"). */
data class TimePeriodOption(val id: String, val label: String)

/** A performance figure tile. */
data class PremiumStatItem(val label: String, val value: Int, val icon: ImageVector, val color: Color)

private val periods = listOf(
    TimePeriodOption("7d", "7 Days"),
    TimePeriodOption("28d", "28 Days"),
    TimePeriodOption("90d", "90 Days"),
    TimePeriodOption("1y", "1 Year")
)

@Composable
private fun cardModifier() = Modifier.clip(RoundedCornerShape(16.dp)).background(SoftUITheme.SurfaceCard)
    .border(1.dp, SoftUITheme.BorderSubtle, RoundedCornerShape(16.dp))

/**
 * The creator's performance for a chosen period, the monetization criteria with an application,
 * and all of the creator's content.
 */
@Composable
fun DashboardScreen(viewModel: MainViewModel, onBack: () -> Unit) {
    val context = LocalContext.current
    val scope = rememberCoroutineScope()
    val isDarkState = viewModel.isDarkMode.collectAsState()
    val currentPeriod = viewModel.dashboardPeriod.collectAsState()
    val data = viewModel.dashboard.collectAsState().value
    val isSubmittingApp = remember { mutableStateOf(false) }
    val thankYouStatementData = remember { mutableStateOf<SubmitMonetizationData?>(null) }
    LaunchedEffect(Unit) { viewModel.loadDashboard(currentPeriod.value) }

    val perf = data?.performance ?: DashboardPerformance()
    val stats = listOf(
        PremiumStatItem("Total Views", perf.totalViews, Icons.Default.Visibility, SoftUITheme.primaryBlue),
        PremiumStatItem("Engagement", perf.engagement, Icons.Default.Favorite, Color(0xFFE53935)),
        PremiumStatItem("New Followers", perf.newFollowers, Icons.Default.PersonAdd, Color(0xFF00C853)),
        PremiumStatItem("Posts", perf.totalPosts, Icons.Default.Article, Color(0xFFF57F17)),
        PremiumStatItem("Reels", perf.totalReels, Icons.Default.VideoLibrary, Color(0xFF8E2DE2))
    )
    val content = data?.allContent.orEmpty()
    val fullLine: LazyGridItemSpanScope.() -> GridItemSpan = { GridItemSpan(maxLineSpan) }

    LazyVerticalGrid(
        columns = GridCells.Fixed(2),
        modifier = Modifier.fillMaxSize().background(
            Brush.verticalGradient(listOf(SoftUITheme.backgroundGradientTop, SoftUITheme.backgroundGradientBottom))
        ).statusBarsPadding(),
        contentPadding = PaddingValues(14.dp),
        horizontalArrangement = Arrangement.spacedBy(10.dp),
        verticalArrangement = Arrangement.spacedBy(10.dp)
    ) {
        item(span = fullLine) {
            BackTitleBar("Creator Dashboard", onBack, SoftUITheme.primaryBlue)
        }
        item(span = fullLine) {
            LazyRow(horizontalArrangement = Arrangement.spacedBy(8.dp)) {
                items(
                    periods.size,
                    key = DashboardListItemKey({ (it as TimePeriodOption).id }, periods),
                    contentType = DashboardListItemType(DashboardListDefaultContentType, periods)
                ) { i -> DashboardListItemContent(periods, currentPeriod, viewModel, isDarkState)(this, i) }
            }
        }
        items(
            stats.size,
            key = DashboardGridItemKey({ (it as PremiumStatItem).label }, stats),
            // The odd last tile takes the whole line.
            span = DashboardGridItemSpan({ s, item -> GridItemSpan(if (item == stats.last()) s.maxLineSpan else 1) }, stats),
            contentType = DashboardGridItemType(DashboardGridDefaultContentType, stats)
        ) { i -> StatTile(stats[i]) }
        item(span = fullLine) {
            MonetizationCard(data?.monetization ?: DashboardMonetization(), isSubmittingApp.value) {
                scope.launch { submitDashboardMonetization(viewModel, context, isSubmittingApp, thankYouStatementData) }
            }
        }
        item(span = fullLine) { Text("Your Content", color = SoftUITheme.textDark, fontSize = 16.sp, fontWeight = FontWeight.Bold) }
        items(content.size) { i -> DashboardGridItemContent(content)(this, i) }
    }

    thankYouStatementData.value?.let { d ->
        AlertDialog(
            onDismissRequest = { thankYouStatementData.value = null },
            confirmButton = { TextButton(onClick = { thankYouStatementData.value = null }) { Text("OK") } },
            title = { Text("Application Submitted") },
            text = {
                Text(
                    "Thank you, ${d.userName}! Application #${d.applicationId} (${d.followersCount} followers, " +
                        "${d.postsCount} posts, ${d.reelsCount} reels, ${d.accountAgeDays} days) is ${d.status}."
                )
            }
        )
    }
}

@Composable
private fun StatTile(stat: PremiumStatItem) {
    // Read as one: the figure with its label.
    Column(modifier = cardModifier().semantics(mergeDescendants = true) {}.padding(12.dp)) {
        Box(modifier = Modifier.size(30.dp).clip(CircleShape).background(stat.color.copy(alpha = 0.15f)), contentAlignment = Alignment.Center) {
            Icon(stat.icon, contentDescription = null, tint = stat.color, modifier = Modifier.size(17.dp))
        }
        Text(stat.value.toString(), color = SoftUITheme.textDark, fontSize = 20.sp, fontWeight = FontWeight.ExtraBold)
        Text(stat.label, color = SoftUITheme.textSecondary, fontSize = 12.sp)
    }
}

/** The criteria with their progress, the last application's status, and the apply button until monetized. */
@Composable
private fun MonetizationCard(m: DashboardMonetization, isSubmitting: Boolean, onApply: () -> Unit) {
    Column(modifier = cardModifier().padding(14.dp), verticalArrangement = Arrangement.spacedBy(6.dp)) {
        Text("Monetization", color = SoftUITheme.textDark, fontSize = 16.sp, fontWeight = FontWeight.Bold)
        Text(m.revenueShareText, color = SoftUITheme.textSecondary, fontSize = 12.sp)
        LinearProgressIndicator(
            progress = { if (m.totalCriteria > 0) m.fulfilledCount.toFloat() / m.totalCriteria else 0f },
            modifier = Modifier.fillMaxWidth(),
            color = SoftUITheme.primaryBlue
        )
        Text("${m.fulfilledCount}/${m.totalCriteria} criteria met", color = SoftUITheme.textSecondary, fontSize = 12.sp)
        with(m.criteria) { listOf(followers, posts, reels, accountAge) }.forEach { c ->
            Row(verticalAlignment = Alignment.CenterVertically) {
                Icon(
                    if (c.isMet) Icons.Default.CheckCircle else Icons.Default.RadioButtonUnchecked,
                    contentDescription = null,
                    tint = if (c.isMet) Color(0xFF00C853) else SoftUITheme.textSecondary,
                    modifier = Modifier.size(16.dp)
                )
                Spacer(Modifier.width(6.dp))
                Text(c.title, color = SoftUITheme.textDark, fontSize = 13.sp, modifier = Modifier.weight(1f))
                Text("${c.current}/${c.required}", color = SoftUITheme.textDark, fontSize = 13.sp, fontWeight = FontWeight.Bold)
            }
        }
        if (m.applicationStatus != "none") {
            val reason = m.lastApplication?.rejectionReason?.let { ": $it" }.orEmpty()
            Text("Application ${m.applicationStatus}$reason", color = SoftUITheme.primaryBlue, fontSize = 13.sp, fontWeight = FontWeight.Bold)
        }
        if (!m.isMonetized) SoftPrimaryBlueButton(text = "Apply for Monetization", onClick = onApply, isLoading = isSubmitting)
    }
}

/** One post or reel of the creator: its picture (or text) and its views, likes and comments. */
@Composable
internal fun GridContentItem(item: DashboardContentItem) {
    Column(modifier = cardModifier()) {
        val picture = item.thumbnailUrl ?: item.mediaUrl
        if (picture != null) {
            AsyncImage(model = picture, contentDescription = item.content, contentScale = ContentScale.Crop, modifier = Modifier.fillMaxWidth().aspectRatio(1f))
        } else {
            Text(item.content, color = SoftUITheme.textDark, fontSize = 13.sp, maxLines = 4, modifier = Modifier.fillMaxWidth().height(90.dp).padding(10.dp))
        }
        Row(modifier = Modifier.padding(8.dp), verticalAlignment = Alignment.CenterVertically) {
            listOf(Icons.Default.Visibility to item.viewsCount, Icons.Default.Favorite to item.likesCount, Icons.Default.ChatBubble to item.commentsCount)
                .forEach { (icon, n) ->
                    Icon(icon, contentDescription = null, tint = SoftUITheme.textSecondary, modifier = Modifier.size(12.dp))
                    Text(" $n  ", color = SoftUITheme.textSecondary, fontSize = 11.sp)
                }
        }
    }
}
