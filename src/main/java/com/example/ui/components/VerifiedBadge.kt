/*
 * Draws a verified-account badge: a square box of the requested size centers the verified
 * drawable, which is shown in its own colors.
 */
package com.example.ui.components

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.size
import androidx.compose.material3.Icon
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp

import com.example.R

/**
 * The size defaults to 22 dp and is applied to both the box and the icon.
 */
@Composable
fun VerifiedBadge(
    modifier: Modifier = Modifier,
    size: Dp = 22.dp,
    color: Color = Color(0xFF0866FF) // Deep blue
) {
    Box(
        modifier = modifier.size(size),
        contentAlignment = Alignment.Center
    ) {
        // Color.Unspecified leaves the drawable untinted, so it keeps the colors stored in the
        // resource.
        Icon(
            painter = painterResource(id = R.drawable.ic_fb_verified),
            contentDescription = "Verified Account",
            modifier = Modifier.size(size),
            tint = Color.Unspecified
        )
    }
}
