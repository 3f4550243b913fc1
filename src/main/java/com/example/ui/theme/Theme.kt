/*
 * Builds the app's light and dark Material 3 color schemes from the brand colors, and wraps
 * content in a MaterialTheme that uses one of them. The composable getters such as
 * FlikataTextSecondary and FlikataDivider read whichever scheme is active, so they return these
 * values only inside this theme.
 */
package com.example.ui.theme

import androidx.compose.material3.ColorScheme
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.darkColorScheme
import androidx.compose.material3.lightColorScheme
import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color

/**
 * Roles not listed keep darkColorScheme's defaults. The outline set here becomes FlikataDivider at
 * 25% alpha.
 */
private val DarkColorScheme: ColorScheme = darkColorScheme(
    primary = FlikataPrimary,
    onPrimary = Color.White,
    secondary = FlikataSecondary,
    tertiary = Color(0xFF263951),
    background = Color(0xFF18191A),
    onBackground = Color(0xFFE4E6EB),
    surface = Color(0xFF242526),
    onSurface = Color(0xFFE4E6EB),
    surfaceVariant = FlikataDarkElevated,
    onSurfaceVariant = Color(0xFFB0B3B8),
    outline = Color(0xFF3E4042)
)

private val LightColorScheme: ColorScheme = lightColorScheme(
    primary = FlikataPrimary,
    onPrimary = Color.White,
    secondary = FlikataSecondary,
    tertiary = FlikataSoftBlue,
    background = FlikataLightBackground,
    onBackground = FlikataLightTextPrimary,
    surface = FlikataLightSurface,
    onSurface = FlikataLightTextPrimary,
    surfaceVariant = FlikataLightBackground,
    onSurfaceVariant = FlikataLightTextSecondary,
    outline = FlikataLightDivider
)

@Composable
fun MyApplicationTheme(
    darkTheme: Boolean = false, // Default to the light scheme
    content: @Composable () -> Unit
) {
    // The caller picks the scheme through darkTheme; nothing here reads the system setting.
    val colorScheme = if (darkTheme) DarkColorScheme else LightColorScheme

    MaterialTheme(
        colorScheme = colorScheme,
        typography = Typography,
        content = content
    )
}
