/*
 * Renders one upload in progress as a feed card. The top row holds the author's avatar, a status
 * line, the post snippet and a percent label, and a thin progress bar sits below it. The status
 * line reads "Posting..." until isCompleted turns true. Every value comes from the passed
 * PostUploadState, so the card redraws whenever the caller supplies a newer state.
 */
package com.example.ui.components

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.LinearProgressIndicator
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.example.data.model.PostUploadState

/**
 * The feed's card for a post or story on its way to the server: the author, the snippet and the
 * upload progress; "Posted" once the server has it.
 */
@Composable
fun PostUploadPipeCard(postState: PostUploadState, authorAvatar: String) {
    val shape = RoundedCornerShape(18.dp)
    // The first padding insets the card from the screen edges outside the clip. The second padding
    // comes after the background, so it pads the content inside the rounded fill. The test tag
    // lets UI tests find the card.
    Column(
        modifier = Modifier
            .fillMaxWidth()
            .padding(horizontal = 10.dp)
            .clip(shape)
            .background(SoftUITheme.surfaceCard)
            .padding(14.dp)
            .testTag("post_upload_card")
    ) {
        Row(verticalAlignment = Alignment.CenterVertically) {
            FlikataAvatar(name = "Me", imageUrl = authorAvatar, size = 36.dp)
            Spacer(modifier = Modifier.width(10.dp))
            // weight(1f) gives this column all the width left after the avatar and the percent
            // label, which keeps the percent pinned at the row's end.
            Column(modifier = Modifier.weight(1f)) {
                Text(
                    text = if (postState.isCompleted) "Posted" else "Posting...",
                    color = SoftUITheme.textDark,
                    fontSize = 14.sp,
                    fontWeight = FontWeight.Bold
                )
                // A blank snippet drops the second line instead of showing an empty one.
                if (postState.postSnippet.isNotBlank()) {
                    Text(
                        text = postState.postSnippet,
                        color = SoftUITheme.textSecondary,
                        fontSize = 12.sp,
                        maxLines = 1,
                        overflow = TextOverflow.Ellipsis
                    )
                }
            }
            // toInt() truncates, so a progress of 0.456 reads "45%" and only a full 1.0 reads
            // "100%". The same fraction feeds the bar below.
            Text(text = "${(postState.progress * 100).toInt()}%", color = SoftUITheme.textSecondary, fontSize = 12.sp)
        }
        Spacer(modifier = Modifier.height(10.dp))
        LinearProgressIndicator(
            progress = { postState.progress },
            modifier = Modifier.fillMaxWidth().height(4.dp).clip(RoundedCornerShape(2.dp)),
            color = SoftUITheme.primaryBlue
        )
    }
}
