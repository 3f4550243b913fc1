/*
 * Shows a post's comments in a modal bottom sheet with a box for writing a new one.
 * CommentsBottomSheet flattens the comments into rows that carry a depth and hands them, as a
 * LazyListScope block, to CommentsSheet, which owns the title, the empty message and the input.
 * The caller creates one MutableState string and shares it: the text field edits it, Send clears
 * it, and each row's Reply overwrites it with a mention through ReplyClick.
 */
package com.example.ui.components

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Send
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.ModalBottomSheet
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.text.TextRange
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.input.TextFieldValue
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.example.data.model.Comment
import com.example.data.model.Post
import com.example.data.model.ReelCommentItem

/**
 * The post's comments (replies indented under theirs) and a box to add one.
 */
@Composable
fun CommentsBottomSheet(post: Post, onDismiss: () -> Unit, onAddComment: (String) -> Unit) {
    // Each top-level comment comes first at depth 0, followed by its direct replies at depth 1,
    // and nothing deeper is added. For comments A (replies A1, A2) and B, the rows are (A,0),
    // (A1,1), (A2,1), (B,0).
    val rows = post.commentsList.flatMap { c -> listOf(c to 0) + c.replies.map { it to 1 } }
    // It is remembered here so the draft survives recomposition and is the same state that the
    // rows' Reply writes to.
    val input = remember { mutableStateOf("") }
    CommentsSheet(rows.isEmpty(), input, onDismiss, onAddComment) {
        items(rows) { (comment, depth) -> CommentRow(comment, depth, input) }
    }
}

/** A comments sheet: the title, the [comments] ("No comments yet" when [isEmpty]) and the [input] box that sends one. */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
internal fun CommentsSheet(
    isEmpty: Boolean,
    input: MutableState<String>,
    onDismiss: () -> Unit,
    onSend: (String) -> Unit,
    comments: LazyListScope.() -> Unit
) {
    var text by input
    // The field's own value keeps its cursor; a text set from outside (Reply) puts it at the end.
    var field by remember { mutableStateOf(TextFieldValue(text)) }
    ModalBottomSheet(onDismissRequest = onDismiss, dragHandle = `ComposableSingletons$CommentsBottomSheetKt`.dragHandle) {
        Column(modifier = Modifier.fillMaxWidth().padding(horizontal = 14.dp)) {
            Text("Comments", color = SoftUITheme.textDark, fontSize = 16.sp, fontWeight = FontWeight.Bold)
            LazyColumn(modifier = Modifier.fillMaxWidth().heightIn(max = 420.dp)) {
                // CommentsBottomSheet passes isEmpty only when it has no rows, and items(rows)
                // then adds nothing, so this message stands alone.
                if (isEmpty) item { Text("No comments yet", color = SoftUITheme.textSecondary, modifier = Modifier.padding(vertical = 16.dp)) }
                comments()
            }
            Row(modifier = Modifier.padding(vertical = 10.dp), verticalAlignment = Alignment.CenterVertically) {
                OutlinedTextField(
                    value = if (field.text == text) field else TextFieldValue(text, TextRange(text.length)),
                    onValueChange = { field = it; text = it.text },
                    placeholder = { Text("Write a comment...") },
                    modifier = Modifier.weight(1f).testTag("comment_input")
                )
                IconButton(
                    onClick = { if (text.isNotBlank()) { onSend(text.trim()); text = "" } },
                    modifier = Modifier.testTag("comment_send")
                ) {
                    Icon(Icons.Default.Send, contentDescription = "Send comment", tint = SoftUITheme.primaryBlue)
                }
            }
        }
    }
}

/**
 * One comment bubble with the author, an optional verified badge, the text, the time and Reply,
 * shifted right by its depth.
 */
@Composable
private fun CommentRow(comment: Comment, depth: Int, input: MutableState<String>) {
    // Indentation is 36 dp per depth level: 0 dp for a comment and 36 dp for a reply.
    Row(modifier = Modifier.padding(start = (depth * 36).dp, top = 6.dp, bottom = 6.dp)) {
        FlikataAvatar(name = comment.authorName, imageUrl = comment.authorAvatar, size = 32.dp)
        Spacer(modifier = Modifier.width(8.dp))
        Column(
            modifier = Modifier
                .clip(RoundedCornerShape(14.dp))
                .background(SoftUITheme.SurfaceSoft)
                .padding(horizontal = 12.dp, vertical = 8.dp)
        ) {
            Row(verticalAlignment = Alignment.CenterVertically) {
                Text(comment.authorName, color = SoftUITheme.textDark, fontSize = 13.sp, fontWeight = FontWeight.Bold)
                if (comment.isVerified) VerifiedBadge(size = 14.dp, modifier = Modifier.padding(start = 4.dp))
            }
            Text(comment.text, color = SoftUITheme.textDark, fontSize = 14.sp)
            // The Reply handler is remembered per comment, so recomposition keeps handing
            // clickable the same ReplyClick instance rather than a new one.
            Row(horizontalArrangement = Arrangement.spacedBy(14.dp)) {
                Text(comment.timestamp, color = SoftUITheme.textSecondary, fontSize = 11.sp)
                // A reply is a comment that starts with the mention, as on reels.
                Text(
                    "Reply",
                    modifier = Modifier.clickable(onClick = remember(comment) { ReplyClick(comment.authorName, input) }),
                    color = SoftUITheme.textSecondary, fontSize = 11.sp, fontWeight = FontWeight.SemiBold
                )
            }
        }
    }
}

/** A reply is a comment that names the one replied to: it starts the input with the mention. */
internal class ReplyClick(private val authorName: String, private val input: MutableState<String>) : () -> Unit {
    /**
     * Lets a reel comment build the same handler from its author name.
     */
    constructor(comment: ReelCommentItem, input: MutableState<String>) : this(comment.authorName, input)

    override fun invoke() {
        // This replaces whatever was typed with the mention and a trailing space.
        input.value = "@$authorName "
    }
}
