/*
 * Chooses between a loaded picture and generated initials depending on whether the URL has any
 * non-blank text. In both branches the caller's modifier comes first and then size and a circle
 * clip are added, so callers pass only the diameter and any outer modifiers.
 */
package com.example.ui.components

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.sp
import coil.compose.AsyncImage

/**
 * Circular avatar: the image at imageUrl, or, for a null or blank URL, the name's initials (up to
 * two) on the blue button gradient.
 */
@Composable
fun FlikataAvatar(
    name: String,
    imageUrl: String?,
    size: Dp,
    modifier: Modifier = Modifier
) {
    if (!imageUrl.isNullOrBlank()) {
        AsyncImage(
            model = imageUrl,
            contentDescription = name,
            contentScale = ContentScale.Crop,
            modifier = modifier.size(size).clip(CircleShape)
        )
    } else {
        // Words are split on single spaces and blank pieces are dropped, so repeated spaces don't
        // produce empty words. For example, "red  fox den" gives "RF", and an empty or all-space
        // name gives an empty string.
        val initials = name.split(" ").filter { it.isNotBlank() }.take(2).joinToString("") { it.first().uppercase() }
        Box(
            modifier = modifier
                .size(size)
                .clip(CircleShape)
                .background(Brush.verticalGradient(listOf(SoftUITheme.ButtonBlueStart, SoftUITheme.ButtonBlueEnd))),
            contentAlignment = Alignment.Center
        ) {
            // The text size is 40% of the diameter: a 42 dp avatar gets 16.8 sp initials.
            Text(text = initials, color = Color.White, fontSize = (size.value * 0.4f).sp, fontWeight = FontWeight.Bold)
        }
    }
}
