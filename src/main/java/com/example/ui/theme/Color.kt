package com.example.ui.theme

import androidx.compose.material3.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color

/**
 * Fixed brand colors that do not change between light and dark schemes.
 */
val FlikataPrimary = Color(0xFF1877F2)
val FlikataPrimaryDark = Color(0xFF0062E0)
val FlikataSecondary = Color(0xFF4267B2)
val FlikataSoftBlue = Color(0xFFE7F3FF)      // Ultra-soft Bluish-White
val FlikataVerified = Color(0xFF00A884)      // Verified Green
val FlikataError = Color(0xFFFA383E)         // Red

val FlikataLightBackground = Color(0xFFF0F2F5) // Off-white
val FlikataLightSurface = Color(0xFFFFFFFF)    // White cards
val FlikataLightTextPrimary = Color(0xFF050505) // Near-black
val FlikataLightTextSecondary = Color(0xFF65676B) // Slate gray
val FlikataLightDivider = Color(0xFFE4E6EB)    // Soft gray divider

/**
 * These getters read the current MaterialTheme scheme, so they follow the light or dark choice and
 * can only be read inside composition.
 */
val FlikataBackground: Color
    @Composable
    get() = MaterialTheme.colorScheme.background

val FlikataSurface: Color
    @Composable
    get() = MaterialTheme.colorScheme.surface

val FlikataTextPrimary: Color
    @Composable
    get() = MaterialTheme.colorScheme.onSurface

val FlikataTextSecondary: Color
    @Composable
    get() = MaterialTheme.colorScheme.onSurfaceVariant

/**
 * A divider is the scheme outline at 25% opacity, so it stays faint on both backgrounds.
 */
val FlikataDivider: Color
    @Composable
    get() = MaterialTheme.colorScheme.outline.copy(alpha = 0.25f)

/**
 * Lower-case names used by the screens for the brand constants above. The JVM names keep their
 * getters apart from getFlikataPrimary/getFlikataError.
 */
@get:JvmName("getFlikataPrimaryAlias") val flikataPrimary get() = FlikataPrimary
@get:JvmName("getFlikataErrorAlias") val flikataError get() = FlikataError

val FlikataDarkElevated = Color(0xFF3A3B3C)  // Dark elevated surface, the dark scheme's surfaceVariant
