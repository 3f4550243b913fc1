/*
 * Shows reels in a full-screen vertical pager. Each page is a ReelPage that handles likes,
 * reactions, the owner's delete menu and the author and caption overlay. The outer screen syncs
 * reels once, scrolls to a reel the model asks to open, and records a view each time a different
 * reel becomes current. It also owns two pieces of state, holding the reel ids whose comment or
 * share sheet is open, and pages set these through callbacks. Comment likes are kept only on this
 * device: likedReelComments stores the ids whose like state was turned over, and ReelLikeClick
 * adds or removes them.
 */
package com.example.ui.screens.reels

import androidx.compose.animation.core.Animatable
import androidx.compose.foundation.ExperimentalFoundationApi
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.combinedClickable
import androidx.compose.foundation.gestures.detectTapGestures
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.pager.VerticalPager
import androidx.compose.foundation.pager.rememberPagerState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.ChatBubbleOutline
import androidx.compose.material.icons.filled.Delete
import androidx.compose.material.icons.filled.Favorite
import androidx.compose.material.icons.filled.FavoriteBorder
import androidx.compose.material.icons.filled.MoreVert
import androidx.compose.material.icons.filled.MusicNote
import androidx.compose.material.icons.filled.PlayCircle
import androidx.compose.material.icons.filled.Share
import androidx.compose.material3.DropdownMenu
import androidx.compose.material3.DropdownMenuItem
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateListOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.graphicsLayer
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.input.pointer.pointerInput
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.example.data.model.ReelCommentItem
import com.example.data.model.ReelModel
import com.example.ui.components.CommentsSheet
import com.example.ui.components.FlikataAvatar
import com.example.ui.components.ShareBottomSheet
import com.example.ui.components.VerifiedBadge
import com.example.ui.components.ReactionPicker
import com.example.ui.theme.FlikataError
import com.example.ui.viewmodel.MainViewModel
import kotlinx.coroutines.launch

/**
 * The reels, one a page in a vertical pager: cover, caption, author and counts; double-tap or the
 * heart likes (long press for reactions), comments with replies, share, and delete of one's own.
 * Each reel shown is recorded as viewed. [MainViewModel.openReel] opens it at one reel.
 */
@Composable
fun ReelsScreen(viewModel: MainViewModel) {
    val reels by viewModel.reels.collectAsState()
    val user by viewModel.currentUser.collectAsState()
    val openedReelId by viewModel.openedReelId.collectAsState()
    // The page count lambda reads reels.size each time, so the pager follows the list as it grows
    // or shrinks.
    val pagerState = rememberPagerState { reels.size }
    // Null means no comments sheet is open; otherwise it holds the id of the reel whose sheet is
    // shown.
    var commentsFor by remember { mutableStateOf<String?>(null) }
    var shareFor by remember { mutableStateOf<String?>(null) }

    // Runs once when the screen enters composition, not on each recomposition.
    LaunchedEffect(Unit) { viewModel.syncReelsFromServer() }
    // Ids come as the server's, or with the "post_" / "reel_" prefix of feed posts and history.
    LaunchedEffect(openedReelId, reels) {
        // Example: "reel_42" and "post_42" both become "42". With no reel to open, the effect does
        // nothing.
        val wanted = openedReelId?.removePrefix("reel_")?.removePrefix("post_") ?: return@LaunchedEffect
        // Reel ids are compared with their own "post_" prefix removed, so "post_42" in the list
        // matches "42".
        val index = reels.indexOfFirst { it.id.removePrefix("post_") == wanted }
        // If no reel matches yet, the request is kept, and because reels is a key the effect runs
        // again when the list changes, for example after the sync brings the reel.
        if (index != -1) {
            pagerState.scrollToPage(index)
            // The request is cleared only after scrolling, so the pager is not pulled back to that
            // reel on later list changes.
            viewModel.clearOpenedReel()
        }
    }
    // getOrNull, because the current page can be past the end while the list is empty or has just
    // shrunk.
    val current = reels.getOrNull(pagerState.currentPage)
    // Keyed by the reel id, so a view is recorded each time a different reel becomes current,
    // including when the user scrolls back to one.
    LaunchedEffect(current?.id) { current?.let(viewModel::recordReelView) }

    Box(modifier = Modifier.fillMaxSize().background(Color.Black)) {
        // The pager below is still composed, with zero pages, under this message.
        if (reels.isEmpty()) {
            Text("No reels yet", color = Color.White, fontSize = 16.sp, modifier = Modifier.align(Alignment.Center))
        }
        // Pages are keyed by reel id, so a page's remembered state, such as its heart animation
        // and open menus, stays with its reel when the list changes.
        VerticalPager(state = pagerState, key = { reels[it].id }, modifier = Modifier.fillMaxSize()) { page ->
            val reel = reels[page]
            ReelPage(
                reel = reel,
                isMine = reel.userId == user?.id,
                viewModel = viewModel,
                onComments = { commentsFor = reel.id },
                onShare = { shareFor = reel.id }
            )
        }
        // Drawn after the pager, so the title sits over every page.
        Text(
            "Reels",
            color = Color.White,
            fontSize = 22.sp,
            fontWeight = FontWeight.ExtraBold,
            modifier = Modifier.padding(horizontal = 16.dp, vertical = 14.dp)
        )
    }

    // The sheet shows only while the id matches a reel in the list; if that reel is removed, the
    // sheet disappears.
    reels.firstOrNull { it.id == commentsFor }?.let { reel ->
        val input = remember(reel.id) { mutableStateOf("") }
        // Each comment's server isLiked is flipped when its id is in likedReelComments. Example:
        // false and listed gives true; true and listed gives false; unlisted keeps the server
        // value.
        val comments = reel.comments.map { it.copy(isLiked = it.isLiked != (it.id in likedReelComments)) }
        // Arguments in order: whether the list is empty, the input state, dismissal that clears
        // commentsFor, and a submit that passes the reel id and the sheet's value to
        // addReelComment.
        CommentsSheet(comments.isEmpty(), input, { commentsFor = null }, { viewModel.addReelComment(reel.id, it) }) {
            items(comments.size, key = { comments[it].id }) { i ->
                Box(modifier = Modifier.padding(vertical = 6.dp)) { ReelCommentItemRow(comments, input)(this@items, i) }
            }
        }
    }
    // The share sheet gets a link built from the reel id; dismissing it clears shareFor.
    shareFor?.let { ShareBottomSheet(link = "flikata://reel/$it", onDismiss = { shareFor = null }) }
}

@OptIn(ExperimentalFoundationApi::class)
@Composable
private fun ReelPage(reel: ReelModel, isMine: Boolean, viewModel: MainViewModel, onComments: () -> Unit, onShare: () -> Unit) {
    // Both values start at 0, so the large heart has no size and no opacity until a double tap
    // animates it.
    val heartScale = remember { Animatable(0f) }
    val heartAlpha = remember { Animatable(0f) }
    val scope = rememberCoroutineScope()
    var pickReaction by remember { mutableStateOf(false) }
    var menuOpen by remember { mutableStateOf(false) }
    // A reel counts as liked when isLiked is set or the user has any reaction at all.
    val liked = reel.isLiked || reel.userReaction != null

    Box(
        modifier = Modifier
            .fillMaxSize()
            .testTag("reel_${reel.id}")
            .pointerInput(reel.id, liked) {
                detectTapGestures(onDoubleTap = {
                    // A double tap only ever likes; the heart plays either way.
                    if (!liked) viewModel.toggleReelLike(reel.id)
                    scope.launch { playHeartAnimation(heartScale, heartAlpha) }
                })
            }
    ) {
        // The code names no video player: the reel shows as its cover.
        Icon(
            Icons.Default.PlayCircle,
            contentDescription = "Play reel",
            tint = Color.White.copy(alpha = 0.8f),
            modifier = Modifier.align(Alignment.Center).size(72.dp)
        )
        // Drawn after the play icon, so the animated heart appears over it.
        Icon(
            Icons.Default.Favorite,
            contentDescription = null,
            tint = FlikataError,
            modifier = Modifier
                .align(Alignment.Center)
                .size(110.dp)
                .graphicsLayer(scaleX = heartScale.value, scaleY = heartScale.value, alpha = heartAlpha.value)
        )

        Column(
            modifier = Modifier.align(Alignment.BottomEnd).padding(end = 8.dp, bottom = 90.dp),
            horizontalAlignment = Alignment.CenterHorizontally,
            verticalArrangement = Arrangement.spacedBy(18.dp)
        ) {
            // A "Like" reaction, in any letter case, shows only the count; any other reaction goes
            // in front of it. Example: "Love" with 12 likes gives "Love 12"; "like" gives "12".
            val reaction = reel.userReaction?.takeUnless { it.equals("Like", true) }
            ReelAction(
                icon = if (liked) Icons.Default.Favorite else Icons.Default.FavoriteBorder,
                label = reaction?.let { "$it ${reel.likesCount}" } ?: "${reel.likesCount}",
                tint = if (liked) FlikataError else Color.White,
                modifier = Modifier
                    .combinedClickable(onClick = { viewModel.toggleReelLike(reel.id) }, onLongClick = { pickReaction = !pickReaction })
                    .testTag("reel_like_${reel.id}")
            )
            ReelAction(Icons.Default.ChatBubbleOutline, "${reel.commentsCount}", Color.White, Modifier.clickable(onClick = onComments).testTag("reel_comments_${reel.id}"))
            ReelAction(Icons.Default.Share, "${reel.sharesCount}", Color.White, Modifier.clickable(onClick = onShare))
            // The delete menu is composed only for the signed-in user's own reels.
            if (isMine) {
                Box {
                    IconButton(onClick = { menuOpen = true }) {
                        Icon(Icons.Default.MoreVert, contentDescription = "Reel options", tint = Color.White)
                    }
                    DropdownMenu(expanded = menuOpen, onDismissRequest = { menuOpen = false }) {
                        DropdownMenuItem(
                            text = { Text("Delete reel") },
                            leadingIcon = { Icon(Icons.Default.Delete, contentDescription = null, tint = FlikataError) },
                            onClick = { menuOpen = false; viewModel.deleteReel(reel.id) }
                        )
                    }
                }
            }
        }

        // The picker's callback closes the picker before sending the chosen reaction, so one
        // choice closes it.
        if (pickReaction) {
            ReactionPicker(
                reel.userReaction,
                Modifier
                    .align(Alignment.Center)
                    .background(Color.White, RoundedCornerShape(28.dp))
                    .padding(horizontal = 12.dp, vertical = 8.dp),
                Arrangement.spacedBy(10.dp)
            ) {
                pickReaction = false
                viewModel.setReelReaction(reel.id, it)
            }
        }

        // End padding of 80dp keeps the caption and author clear of the action column on the
        // right.
        Column(modifier = Modifier.align(Alignment.BottomStart).padding(start = 14.dp, end = 80.dp, bottom = 90.dp)) {
            Row(verticalAlignment = Alignment.CenterVertically) {
                FlikataAvatar(name = reel.authorName, imageUrl = reel.authorAvatar, size = 36.dp)
                Spacer(modifier = Modifier.width(8.dp))
                Text(reel.authorName, color = Color.White, fontSize = 15.sp, fontWeight = FontWeight.Bold)
                if (reel.isVerified) VerifiedBadge(size = 16.dp, modifier = Modifier.padding(start = 4.dp))
            }
            if (reel.caption.isNotBlank()) Text(reel.caption, color = Color.White, fontSize = 14.sp, modifier = Modifier.padding(top = 8.dp))
            Row(modifier = Modifier.padding(top = 6.dp), verticalAlignment = Alignment.CenterVertically) {
                Icon(Icons.Default.MusicNote, contentDescription = null, tint = Color.White, modifier = Modifier.size(14.dp))
                Text(reel.audioTitle, color = Color.White, fontSize = 12.sp, modifier = Modifier.padding(start = 4.dp))
            }
            Text("${reel.viewsCount} views", color = Color.White.copy(alpha = 0.8f), fontSize = 12.sp, modifier = Modifier.padding(top = 4.dp))
        }
    }
}

@Composable
private fun ReelAction(icon: ImageVector, label: String, tint: Color, modifier: Modifier) {
    // The label is always white whatever the tint; only the icon takes the tint.
    Column(modifier = modifier, horizontalAlignment = Alignment.CenterHorizontally) {
        Icon(icon, contentDescription = null, tint = tint, modifier = Modifier.size(30.dp))
        Text(label, color = Color.White, fontSize = 12.sp, fontWeight = FontWeight.SemiBold)
    }
}

/** The bubble of a reel comment: its author and text. */
@Composable
internal fun ReelCommentBody(comment: ReelCommentItem) {
    Column(modifier = Modifier.padding(horizontal = 12.dp, vertical = 8.dp)) {
        Row(verticalAlignment = Alignment.CenterVertically) {
            Text(comment.authorName, color = MaterialTheme.colorScheme.onSurface, fontSize = 13.sp, fontWeight = FontWeight.Bold)
            if (comment.isVerified) VerifiedBadge(size = 14.dp, modifier = Modifier.padding(start = 4.dp))
        }
        Text(comment.text, color = MaterialTheme.colorScheme.onSurface, fontSize = 14.sp)
    }
}

/** Comment likes have no endpoint: the ids of the comments whose like this device turned over. */
internal val likedReelComments = mutableStateListOf<String>()

/**
 * Used as a click handler: it removes the comment id if present, otherwise adds it. Calling it
 * twice restores the server's like state on screen.
 */
internal class ReelLikeClick(private val comment: ReelCommentItem) : () -> Unit {
    override fun invoke() {
        if (!likedReelComments.remove(comment.id)) likedReelComments.add(comment.id)
    }
}
