/*
 * Supplies loading placeholders: a modifier that sweeps a diagonal gradient band across an
 * element, and a home-feed skeleton built from stacked placeholder blocks.
 */
package com.example.ui.components

import androidx.compose.animation.core.LinearEasing
import androidx.compose.animation.core.RepeatMode
import androidx.compose.animation.core.animateFloat
import androidx.compose.animation.core.infiniteRepeatable
import androidx.compose.animation.core.rememberInfiniteTransition
import androidx.compose.animation.core.tween
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.composed
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color

/**
 * Paints a light band sweeping across the element while content loads.
 */
fun Modifier.shimmerEffect(): Modifier = composed {
    // The base and shine colors switch as a pair with SoftUITheme.isDark.
    val base = if (SoftUITheme.isDark) Color(0xFF2A2D35) else Color(0xFFE3EAF4)
    val shine = if (SoftUITheme.isDark) Color(0xFF3A3E48) else Color(0xFFF6F9FD)
    // composed gives each modified element its own infinite transition. x runs linearly from -600
    // to 1200 over 1100 ms, then jumps back to -600.
    val x by rememberInfiniteTransition(label = "shimmer").animateFloat(
        initialValue = -600f,
        targetValue = 1200f,
        animationSpec = infiniteRepeatable(tween(1100, easing = LinearEasing), RepeatMode.Restart),
        label = "shimmerX"
    )
    // The gradient spans 600 px to the right and 300 px down from x. At x = 300 it runs from (300,
    // 0) to (900, 300), with the shine in the middle at (600, 150).
    background(Brush.linearGradient(listOf(base, shine, base), start = Offset(x, 0f), end = Offset(x + 600f, 300f)))
}

/**
 * Placeholder of the home feed shown while the first page loads: composer row, stories strip and
 * three post skeletons.
 */
@Composable
fun ShimmerHomeFeed() {
    Column(modifier = Modifier.fillMaxSize()) {
        `ComposableSingletons$ShimmerKt`.composerShimmer()
        `ComposableSingletons$ShimmerKt`.storiesShimmer()
        repeat(3) { `ComposableSingletons$ShimmerKt`.postShimmer() }
    }
}
