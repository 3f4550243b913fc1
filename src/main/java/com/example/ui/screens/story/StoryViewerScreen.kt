package com.example.ui.screens.story

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Close
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import coil.compose.AsyncImage
import com.example.data.model.Story
import com.example.ui.components.FlikataAvatar
import com.example.ui.screens.home.storyBrush

/**
 * Full-screen stories from [initialIndex]: a tap on the right half shows the next one (after the
 * last, back), on the left half the previous one.
 */
@Composable
fun StoryViewerScreen(stories: List<Story>, initialIndex: Int, onBack: () -> Unit) {
    var index by remember(initialIndex) { mutableIntStateOf(initialIndex) }
    val story = stories.getOrNull(index)
    if (story == null) {
        LaunchedEffect(Unit) { onBack() }
        return
    }
    Box(modifier = Modifier.fillMaxSize().background(Color.Black).testTag("story_viewer")) {
        if (!story.textContent.isNullOrBlank()) {
            Box(
                modifier = Modifier.fillMaxSize().background(storyBrush(story.backgroundColor)).padding(24.dp),
                contentAlignment = Alignment.Center
            ) {
                Text(story.textContent, color = Color.White, fontSize = 26.sp, fontWeight = FontWeight.Bold, textAlign = TextAlign.Center)
            }
        } else {
            AsyncImage(
                model = story.storyImage,
                contentDescription = story.authorName,
                contentScale = ContentScale.Fit,
                modifier = Modifier.fillMaxSize()
            )
        }

        Row(modifier = Modifier.fillMaxSize()) {
            val noRipple = remember { MutableInteractionSource() }
            Box(
                modifier = Modifier.weight(1f).fillMaxHeight().testTag("story_previous")
                    .clickable(noRipple, null) { if (index > 0) index-- }
            )
            Box(
                modifier = Modifier.weight(1f).fillMaxHeight().testTag("story_next")
                    .clickable(noRipple, null) { if (index < stories.lastIndex) index++ else onBack() }
            )
        }

        Column(modifier = Modifier.fillMaxWidth().padding(horizontal = 10.dp, vertical = 12.dp)) {
            Row(horizontalArrangement = Arrangement.spacedBy(4.dp)) {
                stories.indices.forEach { i ->
                    Box(
                        modifier = Modifier
                            .weight(1f)
                            .height(3.dp)
                            .clip(RoundedCornerShape(2.dp))
                            .background(if (i <= index) Color.White else Color.White.copy(alpha = 0.35f))
                    )
                }
            }
            Row(modifier = Modifier.padding(top = 10.dp), verticalAlignment = Alignment.CenterVertically) {
                FlikataAvatar(name = story.authorName, imageUrl = story.authorAvatar, size = 36.dp)
                Spacer(modifier = Modifier.width(10.dp))
                Text(story.authorName, color = Color.White, fontSize = 15.sp, fontWeight = FontWeight.Bold, modifier = Modifier.weight(1f))
                IconButton(onClick = onBack) {
                    Icon(Icons.Default.Close, contentDescription = "Close", tint = Color.White)
                }
            }
        }
    }
}
