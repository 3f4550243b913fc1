/*
 * Builds single chat rows. SwipeToReplyContainer wraps a row to add a rightward reply gesture.
 * ChatBubbleWithAvatars draws the row from a DetailMessage, either as a centred call-notice line
 * or as a bubble placed by sender. The only local state is the swipe offset, which is reset on
 * every release. The only outputs are the onSwipeToReply and onLongClick callbacks.
 */
package com.example.ui.screens.chats

import androidx.compose.foundation.ExperimentalFoundationApi
import androidx.compose.foundation.background
import androidx.compose.foundation.combinedClickable
import androidx.compose.foundation.gestures.Orientation
import androidx.compose.foundation.gestures.draggable
import androidx.compose.foundation.gestures.rememberDraggableState
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.offset
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.widthIn
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.Reply
import androidx.compose.material.icons.filled.Call
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableFloatStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.alpha
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.text.font.FontStyle
import androidx.compose.ui.unit.IntOffset
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import coil.compose.AsyncImage
import com.example.ui.components.FlikataAvatar
import com.example.ui.components.SoftUITheme
import kotlin.math.roundToInt

/** Lets its message be dragged to the right; let go past 64dp, it calls [onSwipeToReply]. */
@Composable
internal fun SwipeToReplyContainer(
    onSwipeToReply: () -> Unit,
    content: @Composable () -> Unit
) {
    // The threshold is converted to pixels for the current density. At density 2.0 it is 128px,
    // and the drag limit of 1.5 times the threshold is 192px.
    val threshold = with(LocalDensity.current) { 64.dp.toPx() }
    var offset by remember { mutableFloatStateOf(0f) }
    // Each drag delta is added and clamped to the range 0 to 1.5 times the threshold, so a
    // leftward drag cannot move the row past its resting place and a long pull stops at 96dp. On
    // release, the reply fires only if the offset reached the threshold (inclusive). The offset
    // then snaps back to 0 at once, with no animation, in either case.
    Box(
        modifier = Modifier
            .fillMaxWidth()
            .draggable(
                orientation = Orientation.Horizontal,
                state = rememberDraggableState { offset = (offset + it).coerceIn(0f, threshold * 1.5f) },
                onDragStopped = {
                    if (offset >= threshold) onSwipeToReply()
                    offset = 0f
                }
            )
    ) {
        // The icon is drawn before the content, so it sits behind the row and is uncovered as the
        // row slides. Its alpha is offset divided by threshold, capped at 1: half the threshold
        // gives 0.5, and it is fully opaque from the trigger point on.
        Icon(
            Icons.AutoMirrored.Filled.Reply,
            contentDescription = null,
            tint = SoftUITheme.ButtonBlueStart,
            modifier = Modifier.align(Alignment.CenterStart).padding(start = 12.dp).alpha((offset / threshold).coerceAtMost(1f))
        )
        // The offset is rounded to whole pixels and read inside the lambda, at placement time.
        Box(modifier = Modifier.offset { IntOffset(offset.roundToInt(), 0) }) { content() }
    }
}

/**
 * One message: the partner's on the left with their avatar, mine on the right with mine. A reply
 * shows its quote above the text. Call notices are a centred line.
 */
@OptIn(ExperimentalFoundationApi::class)
@Composable
internal fun ChatBubbleWithAvatars(
    message: DetailMessage,
    partnerName: String,
    partnerAvatar: String,
    myName: String,
    myAvatar: String,
    onLongClick: () -> Unit
) {
    // A call notice returns early as a centred icon, text and time. It has no avatar, no bubble
    // and no long-press action. The two leading spaces in the string make the gap after the icon.
    if (message.isCallNotice) {
        Row(
            modifier = Modifier.fillMaxWidth().padding(vertical = 6.dp),
            horizontalArrangement = Arrangement.Center,
            verticalAlignment = Alignment.CenterVertically
        ) {
            Icon(Icons.Default.Call, contentDescription = null, tint = SoftUITheme.TextSecondary, modifier = Modifier.size(14.dp))
            Text("  ${message.text} · ${message.time}", color = SoftUITheme.TextSecondary, fontSize = 12.sp)
        }
        return
    }
    // isMe alone decides the side, the text colour, the bubble fill and which avatar is drawn.
    val mine = message.isMe
    val textColor = if (mine) Color.White else SoftUITheme.TextDark
    // Bottom alignment keeps the 28dp avatar level with the last line of a tall bubble.
    Row(
        modifier = Modifier.fillMaxWidth().padding(horizontal = 12.dp, vertical = 4.dp),
        horizontalArrangement = if (mine) Arrangement.End else Arrangement.Start,
        verticalAlignment = Alignment.Bottom
    ) {
        if (!mine) {
            FlikataAvatar(name = partnerName, imageUrl = partnerAvatar, size = 28.dp)
            Spacer(Modifier.width(6.dp))
        }
        // The order of these modifiers matters. widthIn caps the bubble at 260dp. clip comes
        // before background and combinedClickable, so both the fill and the press ripple follow
        // the rounded corners. padding comes last, so the inner space is also pressable. onClick
        // is empty, so only a long press acts. The partner's fill repeats one colour so that both
        // branches pass a Brush.
        Column(
            modifier = Modifier
                .widthIn(max = 260.dp)
                .clip(RoundedCornerShape(18.dp))
                .background(
                    if (mine) Brush.verticalGradient(listOf(SoftUITheme.ButtonBlueStart, SoftUITheme.ButtonBlueEnd))
                    else Brush.verticalGradient(listOf(SoftUITheme.SurfaceCard, SoftUITheme.SurfaceCard))
                )
                .combinedClickable(onClick = {}, onLongClick = onLongClick)
                .padding(horizontal = 12.dp, vertical = 8.dp)
        ) {
            // The quote is cut to two lines and tinted from the text colour at 12% alpha, so it
            // reads on both the blue and the card fill.
            message.quote?.let {
                Text(
                    it,
                    color = textColor.copy(alpha = 0.75f),
                    fontSize = 13.sp,
                    fontStyle = FontStyle.Italic,
                    maxLines = 2,
                    modifier = Modifier
                        .clip(RoundedCornerShape(8.dp))
                        .background(textColor.copy(alpha = 0.12f))
                        .padding(horizontal = 8.dp, vertical = 4.dp)
                )
                Spacer(Modifier.height(4.dp))
            }
            // An image is always drawn as a 200dp square and cropped to fill it, whatever its own
            // shape.
            message.imageUrl?.let {
                AsyncImage(
                    model = it,
                    contentDescription = null,
                    contentScale = ContentScale.Crop,
                    modifier = Modifier.size(200.dp).clip(RoundedCornerShape(12.dp))
                )
            }
            // An empty body is skipped, so an image-only message leaves no blank line. The time
            // line below is always drawn.
            if (message.body.isNotEmpty()) Text(message.body, color = textColor, fontSize = 15.sp)
            Text(
                if (message.isEdited) "${message.time} · Edited" else message.time,
                color = textColor.copy(alpha = 0.7f),
                fontSize = 10.sp
            )
        }
        if (mine) {
            Spacer(Modifier.width(6.dp))
            FlikataAvatar(name = myName, imageUrl = myAvatar, size = 28.dp)
        }
    }
}
