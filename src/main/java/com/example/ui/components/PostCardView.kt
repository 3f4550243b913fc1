/*
 * Renders one feed post as a card and keeps only transient UI state locally: flags for the menu,
 * the delete confirmation, the edit dialog, the comments sheet, the share sheet and the reaction
 * picker. Every change to the post goes out through callbacks keyed by the post id (or given the
 * post itself, for saving), so the card shows a change only once the caller passes a new Post.
 * Reactions are plain strings in which "Like" in any case means 👍, and reactionEmoji normalises
 * them wherever they are compared or shown.
 */
package com.example.ui.components

import androidx.compose.foundation.ExperimentalFoundationApi
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.combinedClickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Bookmark
import androidx.compose.material.icons.filled.ChatBubbleOutline
import androidx.compose.material.icons.filled.Delete
import androidx.compose.material.icons.filled.Edit
import androidx.compose.material.icons.filled.Lock
import androidx.compose.material.icons.filled.MoreHoriz
import androidx.compose.material.icons.filled.People
import androidx.compose.material.icons.filled.PlayCircle
import androidx.compose.material.icons.filled.Public
import androidx.compose.material.icons.filled.Share
import androidx.compose.material.icons.filled.ThumbUp
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.Button
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.DropdownMenu
import androidx.compose.material3.DropdownMenuItem
import androidx.compose.material3.FilterChip
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.draw.shadow
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import coil.compose.AsyncImage
import com.example.data.model.Post
import com.example.data.model.User
import com.example.ui.theme.FlikataError

/** The reactions a long press on Like offers; a plain tap on Like sends "Like". */
val postReactions = listOf("👍", "❤️", "😆", "😮", "😢", "😡")

/**
 * Maps "Like" in any letter case to 👍 and returns any other string unchanged: "like" and "LIKE"
 * become 👍, and "❤️" stays "❤️".
 */
internal fun reactionEmoji(reaction: String) = if (reaction.equals("Like", true)) "👍" else reaction

/** The reaction emojis in a row; picking the [current] one again clears it (null). */
@Composable
internal fun ReactionPicker(current: String?, modifier: Modifier, arrangement: Arrangement.Horizontal, onPick: (String?) -> Unit) {
    Row(modifier = modifier, horizontalArrangement = arrangement) {
        // The current reaction is normalised before the comparison, so a stored "Like" matches 👍.
        // Tapping 👍 then sends null, while tapping ❤️ sends "❤️" and replaces it.
        postReactions.forEach { emoji ->
            Text(
                text = emoji,
                fontSize = 26.sp,
                modifier = Modifier.clickable { onPick(if (current?.let(::reactionEmoji) == emoji) null else emoji) }
            )
        }
    }
}

// PostCard lives in this file rather than PostCard.kt, whose name the compose compiler would give its
// own singletons class, a duplicate of the checked-in one.
private val S = `ComposableSingletons$PostCardKt`

/**
 * One post of a feed: author, text (on its background style when it has no media), image or video,
 * counts, and Like (long press for reactions), Comment and Share. The menu saves the post; its
 * owner may also edit or delete it.
 */
@OptIn(ExperimentalFoundationApi::class)
@Composable
fun PostCard(
    post: Post,
    currentUser: User?,
    onToggleLike: (String) -> Unit,
    onSetReaction: (String, String?) -> Unit,
    onImageClick: (String) -> Unit,
    onDeletePost: (String) -> Unit,
    onEditPost: (String, String, String) -> Unit,
    onAddComment: (String, String) -> Unit,
    onUserClick: (String, String) -> Unit,
    onToggleSave: (Post) -> Unit,
) {
    // Each flag opens one menu, dialog, sheet or the picker. remember keeps them per card across
    // recompositions, and all of them start closed.
    var menuOpen by remember { mutableStateOf(false) }
    var confirmDelete by remember { mutableStateOf(false) }
    var editing by remember { mutableStateOf(false) }
    var showComments by remember { mutableStateOf(false) }
    var showShare by remember { mutableStateOf(false) }
    var pickReaction by remember { mutableStateOf(false) }
    // Only the signed-in author gets Edit and Delete; with no current user, nobody is the owner.
    val isOwner = currentUser != null && post.userId == currentUser.id
    val shape = RoundedCornerShape(18.dp)
    val textColor = SoftUITheme.textDark
    val subColor = SoftUITheme.textSecondary

    Column(
        modifier = Modifier
            .fillMaxWidth()
            .padding(horizontal = 10.dp, vertical = 2.dp)
            .shadow(elevation = 2.dp, shape = shape, clip = false, ambientColor = SoftUITheme.shadowDark, spotColor = SoftUITheme.shadowDark)
            .clip(shape)
            .background(SoftUITheme.surfaceCard)
            .testTag("post_card_${post.id}")
    ) {
        Row(
            modifier = Modifier.fillMaxWidth().padding(start = 12.dp, end = 4.dp, top = 10.dp),
            verticalAlignment = Alignment.CenterVertically
        ) {
            // The avatar-and-name area takes the spare width and opens the author's profile with
            // their id and name, which keeps the menu button at the end.
            Row(
                modifier = Modifier.weight(1f).clickable { onUserClick(post.userId, post.authorName) },
                verticalAlignment = Alignment.CenterVertically
            ) {
                FlikataAvatar(name = post.authorName, imageUrl = post.authorAvatar, size = 42.dp)
                Spacer(modifier = Modifier.width(10.dp))
                Column {
                    Row(verticalAlignment = Alignment.CenterVertically) {
                        Text(post.authorName, color = textColor, fontSize = 15.sp, fontWeight = FontWeight.Bold)
                        if (post.isVerified) {
                            Spacer(modifier = Modifier.width(4.dp))
                            VerifiedBadge(size = 16.dp)
                        }
                    }
                    Row(verticalAlignment = Alignment.CenterVertically) {
                        Text("${post.timestamp} · ", color = subColor, fontSize = 12.sp)
                        // Only "Only Me" and "Friends" have their own icons; "Public" and any
                        // other value show the globe.
                        Icon(
                            imageVector = when (post.privacy) {
                                "Only Me" -> Icons.Default.Lock
                                "Friends" -> Icons.Default.People
                                else -> Icons.Default.Public
                            },
                            contentDescription = post.privacy,
                            tint = subColor,
                            modifier = Modifier.size(12.dp)
                        )
                    }
                }
            }
            Box {
                IconButton(onClick = { menuOpen = true }, modifier = Modifier.testTag("post_menu_${post.id}")) {
                    Icon(Icons.Default.MoreHoriz, contentDescription = "Post options", tint = subColor)
                }
                // Every item closes the menu before it acts, so the menu is already gone when the
                // dialog it opens appears.
                DropdownMenu(expanded = menuOpen, onDismissRequest = { menuOpen = false }) {
                    DropdownMenuItem(
                        text = { Text("Save / unsave post") },
                        leadingIcon = { Icon(Icons.Default.Bookmark, contentDescription = null, tint = subColor) },
                        onClick = { menuOpen = false; onToggleSave(post) }
                    )
                    // Edit and Delete only open local dialogs, and nothing changes until the
                    // dialog's confirm button is pressed.
                    if (isOwner) {
                        DropdownMenuItem(
                            text = { Text("Edit post") },
                            leadingIcon = { Icon(Icons.Default.Edit, contentDescription = null, tint = subColor) },
                            onClick = { menuOpen = false; editing = true }
                        )
                        DropdownMenuItem(
                            text = { Text("Delete post") },
                            leadingIcon = { Icon(Icons.Default.Delete, contentDescription = null, tint = FlikataError) },
                            onClick = { menuOpen = false; confirmDelete = true }
                        )
                    }
                }
            }
        }

        // A blank image URL counts as no image. When a post has both, the image wins over the
        // video.
        val image = post.imageUrl?.takeIf { it.isNotBlank() }
        val hasVideo = !post.videoUrl.isNullOrBlank()
        // All four conditions are required. For example, a post with a background style and an
        // image shows plain text above the image, and empty content never gets a bare coloured
        // block.
        if (image == null && !hasVideo && !post.backgroundStyle.isNullOrBlank() && post.content.isNotBlank()) {
            Box(
                modifier = Modifier
                    .padding(top = 10.dp)
                    .fillMaxWidth()
                    .heightIn(min = 220.dp)
                    .background(PostBackgroundHelper.getBrush(post.backgroundStyle))
                    .padding(20.dp),
                contentAlignment = Alignment.Center
            ) {
                // The text is drawn white and centred on the brush that the style name selects.
                Text(post.content, color = Color.White, fontSize = 22.sp, fontWeight = FontWeight.Bold, textAlign = TextAlign.Center)
            }
        } else if (post.content.isNotBlank()) {
            Text(post.content, color = textColor, fontSize = 15.sp, modifier = Modifier.padding(horizontal = 14.dp, vertical = 8.dp))
        }
        if (image != null) {
            AsyncImage(
                model = image,
                contentDescription = "Post image",
                contentScale = ContentScale.Crop,
                modifier = Modifier.fillMaxWidth().heightIn(min = 180.dp, max = 420.dp).clickable { onImageClick(image) }
            )
        } else if (hasVideo) {
            // A video appears as a fixed 220 dp black box with a play icon, and this card gives it
            // no click action.
            Box(
                modifier = Modifier.fillMaxWidth().height(220.dp).background(Color.Black),
                contentAlignment = Alignment.Center
            ) {
                Icon(Icons.Default.PlayCircle, contentDescription = "Video", tint = Color.White, modifier = Modifier.size(56.dp))
            }
        }

        Row(
            modifier = Modifier.fillMaxWidth().padding(horizontal = 14.dp, vertical = 8.dp),
            verticalAlignment = Alignment.CenterVertically
        ) {
            // Takes up to three distinct emojis from the post's reactions after normalising them:
            // "Like", "❤️", "like", "😮", "😢" give "👍❤️😮".
            val emojis = post.reactions.map { reactionEmoji(it.emoji) }.distinct().take(3).joinToString("")
            // With a positive like count, the emojis (or 👍 when there are none) come before the
            // count. At zero the text is empty but still fills the weighted space, which keeps the
            // other counts on the right.
            Text(
                text = if (post.likesCount > 0) "${emojis.ifEmpty { "👍" }} ${post.likesCount}" else "",
                color = subColor,
                fontSize = 13.sp,
                modifier = Modifier.weight(1f)
            )
            Text("${post.commentsCount} comments · ${post.sharesCount} shares · ${post.viewsCount} views", color = subColor, fontSize = 12.sp)
        }
        HorizontalDivider(color = SoftUITheme.actionBorder)
        // The picker opens between the divider and the action row. A pick closes it first, then
        // sends the post id with the chosen emoji, or with null to clear the reaction.
        if (pickReaction) {
            ReactionPicker(post.userReaction, Modifier.fillMaxWidth().padding(vertical = 6.dp), Arrangement.SpaceEvenly) {
                pickReaction = false
                onSetReaction(post.id, it)
            }
        }
        Row(modifier = Modifier.fillMaxWidth().padding(vertical = 2.dp)) {
            // The button counts as active when either the like flag or any reaction is set, so a
            // ❤️ reaction also turns it blue.
            val liked = post.isLiked || post.userReaction != null
            val likeColor = if (liked) SoftUITheme.primaryBlue else subColor
            // A tap toggles the like through the caller, while a long press only shows or hides
            // the picker and sends nothing.
            Row(
                modifier = Modifier
                    .weight(1f)
                    .combinedClickable(onClick = { onToggleLike(post.id) }, onLongClick = { pickReaction = !pickReaction })
                    .padding(vertical = 10.dp)
                    .testTag("post_like_${post.id}"),
                horizontalArrangement = Arrangement.Center,
                verticalAlignment = Alignment.CenterVertically
            ) {
                val reaction = post.userReaction?.let(::reactionEmoji)
                // A 👍 reaction, stored either as "Like" or as the emoji, keeps the thumb icon and
                // reads "Liked"; any other reaction shows its emoji with "Reacted".
                if (reaction == null || reaction == "👍") {
                    Icon(Icons.Default.ThumbUp, contentDescription = null, tint = likeColor, modifier = Modifier.size(18.dp))
                    Spacer(modifier = Modifier.width(6.dp))
                    Text(if (liked) "Liked" else "Like", color = likeColor, fontSize = 13.sp, fontWeight = FontWeight.SemiBold)
                } else {
                    Text("$reaction Reacted", color = likeColor, fontSize = 13.sp, fontWeight = FontWeight.SemiBold)
                }
            }
            // Comment and Share only set flags; their sheets are emitted at the end of PostCard.
            PostAction(Icons.Default.ChatBubbleOutline, "Comment", subColor, Modifier.weight(1f)) { showComments = true }
            PostAction(Icons.Default.Share, "Share", subColor, Modifier.weight(1f)) { showShare = true }
        }
    }

    // These sit outside the card's Column, and as dialogs and sheets they open in their own
    // windows above the feed.
    if (confirmDelete) {
        // Confirm clears the flag before calling onDeletePost, while dismissing or Cancel only
        // clears the flag.
        AlertDialog(
            onDismissRequest = { confirmDelete = false },
            title = S.deleteDialogTitle,
            text = S.deleteDialogText,
            confirmButton = {
                Button(
                    onClick = { confirmDelete = false; onDeletePost(post.id) },
                    colors = ButtonDefaults.buttonColors(containerColor = FlikataError),
                    content = S.deleteButtonText
                )
            },
            dismissButton = { TextButton(onClick = { confirmDelete = false }, content = S.cancelDeleteText) }
        )
    }
    if (editing) {
        // The draft is remembered inside the if, so it is dropped when the dialog closes. It
        // starts again from the post's current content and privacy the next time the dialog opens.
        var content by remember { mutableStateOf(post.content) }
        var privacy by remember { mutableStateOf(post.privacy) }
        // Save sends the id, the trimmed content and the chosen privacy as onEditPost's three
        // strings, in that order.
        AlertDialog(
            onDismissRequest = { editing = false },
            title = {
                Row(verticalAlignment = Alignment.CenterVertically) {
                    Text("Edit Post", color = textColor, fontWeight = FontWeight.Bold, modifier = Modifier.weight(1f))
                    // The close icon, Cancel and an outside dismissal all drop the draft without
                    // calling onEditPost.
                    IconButton(onClick = { editing = false }, content = S.closeEditIcon)
                }
            },
            text = {
                Column {
                    OutlinedTextField(
                        value = content,
                        onValueChange = { content = it },
                        placeholder = S.editPlaceholder,
                        modifier = Modifier.fillMaxWidth().testTag("edit_post_content")
                    )
                    Spacer(modifier = Modifier.height(10.dp))
                    // The chips change only the dialog's draft privacy, not the post.
                    PrivacyChips(privacy) { privacy = it }
                }
            },
            confirmButton = {
                Button(
                    onClick = { editing = false; onEditPost(post.id, content.trim(), privacy) },
                    colors = ButtonDefaults.buttonColors(containerColor = SoftUITheme.primaryBlue),
                    content = S.saveChangesText
                )
            },
            dismissButton = { TextButton(onClick = { editing = false }, content = S.cancelEditText) }
        )
    }
    if (showComments) {
        // The sheet receives the whole post and sends new comment text back tagged with this
        // post's id.
        CommentsBottomSheet(post = post, onDismiss = { showComments = false }, onAddComment = { text -> onAddComment(post.id, text) })
    }
    if (showShare) {
        // The share link is the app's own scheme followed by the post id.
        ShareBottomSheet(link = "flikata://post/${post.id}", onDismiss = { showShare = false })
    }
}

/** Public / Only Me / Friends chips; the post composer uses them too. */
@Composable
internal fun PrivacyChips(selected: String, onSelect: (String) -> Unit) {
    Row(horizontalArrangement = Arrangement.spacedBy(6.dp)) {
        // These values are the same strings the card's privacy icon checks. A chip is selected
        // only on an exact match, so a stored value in another letter case selects none.
        listOf(
            Triple("Public", S.publicLabel, S.publicIcon),
            Triple("Only Me", S.onlyMeLabel, S.onlyMeIcon),
            Triple("Friends", S.friendsLabel, S.friendsIcon)
        ).forEach { (value, label, icon) ->
            FilterChip(selected = selected == value, onClick = { onSelect(value) }, label = label, leadingIcon = icon)
        }
    }
}

@Composable
private fun PostAction(icon: androidx.compose.ui.graphics.vector.ImageVector, label: String, color: Color, modifier: Modifier, onClick: () -> Unit) {
    // clickable comes before padding, so the whole padded, weighted area takes the tap and shows
    // the ripple.
    Row(
        modifier = modifier.clickable(onClick = onClick).padding(vertical = 10.dp),
        horizontalArrangement = Arrangement.Center,
        verticalAlignment = Alignment.CenterVertically
    ) {
        Icon(icon, contentDescription = null, tint = color, modifier = Modifier.size(18.dp))
        Spacer(modifier = Modifier.width(6.dp))
        Text(label, color = color, fontSize = 13.sp, fontWeight = FontWeight.SemiBold)
    }
}
