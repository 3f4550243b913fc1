/*
 * Plays a heart pop: scale snaps to 0.2 at full opacity, springs to 1.35, eases to 1 over 120 ms,
 * holds 400 ms, then fades out over 300 ms. Each step suspends until it finishes.
 */
package com.example.ui.screens.reels

import androidx.compose.animation.core.Animatable
import androidx.compose.animation.core.AnimationVector1D
import androidx.compose.animation.core.spring
import androidx.compose.animation.core.tween
import kotlinx.coroutines.delay

internal suspend fun playHeartAnimation(
    heartScale: Animatable<Float, AnimationVector1D>,
    heartAlpha: Animatable<Float, AnimationVector1D>
) {
    heartScale.snapTo(0.2f)
    heartAlpha.snapTo(1f)
    heartScale.animateTo(
        targetValue = 1.35f,
        animationSpec = spring(dampingRatio = 0.5f, stiffness = 200f)
    )
    heartScale.animateTo(targetValue = 1f, animationSpec = tween(durationMillis = 120))
    delay(400)
    heartAlpha.animateTo(targetValue = 0f, animationSpec = tween(durationMillis = 300))
}
