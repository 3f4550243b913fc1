/*
 * Draws one reel comment as a row: an avatar, then a rounded, tinted bubble holding the comment
 * body, with a line under it showing the timestamp and the Like and Reply actions. One instance
 * holds the whole comment list and the shared input state. A lazy list calls it with an item
 * index, so a single object serves every row. Clicks go to ReelLikeClick and ReplyClick objects,
 * and the Reply handler also gets the input state.
 */
package com.example.ui.screens.reels

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.example.data.model.ReelCommentItem
import com.example.ui.components.FlikataAvatar
import com.example.ui.components.ReplyClick
import com.example.ui.theme.flikataPrimary

class ReelCommentItemRow(
    private val comments: List<ReelCommentItem>,
    private val commentInput: MutableState<String>,
) {
    @Composable
    operator fun invoke(scope: LazyItemScope, index: Int) {
        // index must lie in 0 until comments.size, or this lookup throws
        // IndexOutOfBoundsException.
        val comment = comments[index]
        Row(
            modifier = Modifier.fillMaxWidth(),
            verticalAlignment = Alignment.Top
        ) {
            FlikataAvatar(
                name = comment.authorName,
                imageUrl = comment.authorAvatar,
                size = 38.dp
            )
            Spacer(modifier = Modifier.width(10.dp))
            // weight(1f) gives this column all the width left after the 38 dp avatar and 10 dp
            // spacer, so long text wraps instead of widening the row.
            Column(modifier = Modifier.weight(1f)) {
                Surface(
                    color = MaterialTheme.colorScheme.surfaceVariant.copy(alpha = 0.55f),
                    shape = RoundedCornerShape(16.dp)
                ) {
                    ReelCommentBody(comment)
                }
                Row(
                    modifier = Modifier.padding(start = 12.dp, top = 4.dp),
                    horizontalArrangement = Arrangement.spacedBy(14.dp),
                    verticalAlignment = Alignment.CenterVertically
                ) {
                    Text(comment.timestamp, fontSize = 12.sp, color = MaterialTheme.colorScheme.onSurfaceVariant)
                    // The Like label uses flikataPrimary when comment.isLiked is true and
                    // onSurfaceVariant otherwise; remember keyed on comment builds a new click
                    // handler only when the comment value changes, so recomposing keeps the same
                    // handler object.
                    Text(
                        text = "Like",
                        modifier = Modifier.clickable(onClick = remember(comment) { ReelLikeClick(comment) }),
                        fontSize = 12.sp,
                        fontWeight = FontWeight.SemiBold,
                        color = if (comment.isLiked) flikataPrimary else MaterialTheme.colorScheme.onSurfaceVariant
                    )
                    // The Reply handler gets commentInput as well as the comment, so its click has
                    // access to the shared input text.
                    Text(
                        text = "Reply",
                        modifier = Modifier.clickable(
                            onClick = remember(comment) { ReplyClick(comment, commentInput) }
                        ),
                        fontSize = 12.sp,
                        fontWeight = FontWeight.SemiBold,
                        color = MaterialTheme.colorScheme.onSurfaceVariant
                    )
                }
            }
        }
    }
}
