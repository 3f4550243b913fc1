package com.example.ui.components

import androidx.compose.material3.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color

object SoftUITheme {
    // Accent colors shared by both modes
    val ButtonBlueStart = Color(0xFF0075FF) // Bright blue accent
    val ButtonBlueEnd = Color(0xFF0052D4)   // Deep blue accent
    val ButtonBlueGloss = Color(0x66FFFFFF) // Glossy 40% white
    /**
     * Alias, so the active icon color always equals ButtonBlueStart.
     */
    val IconActiveBlue = ButtonBlueStart

    // Light background gradient colors
    val BackgroundGradientTopLight = Color(0xFFF4F8FD) // Cool Frost Blue
    val BackgroundGradientBottomLight = Color(0xFFE8F1FC) // Sky Ice Blue

    // Dark background gradient colors
    val BackgroundGradientTopDark = Color(0xFF121418)
    val BackgroundGradientBottomDark = Color(0xFF181A20)

    // Background Gradients (Theme sensitive)
    val BackgroundGradientTop: Color
        @Composable
        get() = if (isDark) BackgroundGradientTopDark else BackgroundGradientTopLight
    val BackgroundGradientBottom: Color
        @Composable
        get() = if (isDark) BackgroundGradientBottomDark else BackgroundGradientBottomLight

    // Base Neumorphic Surface Colors
    val SurfaceSoftLight = Color(0xFFE9F1FC)
    val SurfaceSoftDark = Color(0xFF1E2128)

    val SurfaceSoft: Color
        @Composable
        get() = if (isDark) SurfaceSoftDark else SurfaceSoftLight

    val SurfaceCardLight = Color(0xFFFFFFFF)
    val SurfaceCardDark = Color(0xFF242730)

    val SurfaceCard: Color
        @Composable
        get() = if (isDark) SurfaceCardDark else SurfaceCardLight

    // Neumorphic Shadows
    val ShadowLightLight = Color(0xFFFFFFFF)
    val ShadowLightDark = Color(0x18FFFFFF) // Faint white highlight

    val ShadowLight: Color
        @Composable
        get() = if (isDark) ShadowLightDark else ShadowLightLight

    val ShadowDarkLight = Color(0x14000000) // Subtle black outer shadow
    val ShadowDarkDark = Color(0x66000000) // Deep black outer shadow

    val ShadowDark: Color
        @Composable
        get() = if (isDark) ShadowDarkDark else ShadowDarkLight

    // Highly defined border
    val BorderHighlightLight = Color(0xEEFFFFFF)
    val BorderHighlightDark = Color(0x22FFFFFF) // Faint white highlight border

    val BorderHighlight: Color
        @Composable
        get() = if (isDark) BorderHighlightDark else BorderHighlightLight

    val BorderSubtleLight = Color(0x33A0C0E8)
    val BorderSubtleDark = Color(0x14FFFFFF) // Faint white divider line

    val BorderSubtle: Color
        @Composable
        get() = if (isDark) BorderSubtleDark else BorderSubtleLight

    // Content colors (Text & Icons)
    val TextDarkLight = Color(0xFF1E293B)
    val TextDarkDark = Color(0xFFF0F2F5)

    val TextDark: Color
        @Composable
        get() = if (isDark) TextDarkDark else TextDarkLight

    val TextSecondaryLight = Color(0xFF64748B)
    val TextSecondaryDark = Color(0xFF9EA3AE)

    val TextSecondary: Color
        @Composable
        get() = if (isDark) TextSecondaryDark else TextSecondaryLight

    val TextMutedLight = Color(0xFF94A3B8)
    val TextMutedDark = Color(0xFF6E7480)

    val TextMuted: Color
        @Composable
        get() = if (isDark) TextMutedDark else TextMutedLight

    val IconTintLight = Color(0xFF6B8AB2)
    val IconTintDark = Color(0xFF9EA3AE)

    val IconTint: Color
        @Composable
        get() = if (isDark) IconTintDark else IconTintLight

    // Reactive query to detect if theme is currently dark mode
    val isDark: Boolean
        @Composable
        get() {
            // Dark vs light follows the surface color of whatever colorScheme the enclosing
            // MaterialTheme supplies, not the system setting, so every getter that reads isDark
            // must run inside composition.
            val bgColor = MaterialTheme.colorScheme.surface
            // Calculate relative luminance: YIQ formula
            val luminance = 0.299f * bgColor.red + 0.587f * bgColor.green + 0.114f * bgColor.blue
            // The weights sum to 1, so luminance stays within 0..1 and the 0.5 cutoff splits it in
            // half; alpha is ignored. Example: surface 0xFF121418 gives 0.299*0.071 + 0.587*0.078
            // + 0.114*0.094 ≈ 0.08, so dark; white gives 1.0, so light.
            return luminance < 0.5f
        }

    // Function form of isDark, as some screens call it.
    @JvmName("isDarkFn")
    @Composable
    fun isDark(): Boolean = isDark

    // camelCase names the screens use for the members above. The JVM names keep their getters
    // apart from the PascalCase ones.
    val backgroundGradientTop: Color
        @Composable @JvmName("getBackgroundGradientTopAlias") get() = BackgroundGradientTop
    val backgroundGradientBottom: Color
        @Composable @JvmName("getBackgroundGradientBottomAlias") get() = BackgroundGradientBottom
    val surfaceCard: Color
        @Composable @JvmName("getSurfaceCardAlias") get() = SurfaceCard
    val shadowDark: Color
        @Composable @JvmName("getShadowDarkAlias") get() = ShadowDark
    val textDark: Color
        @Composable @JvmName("getTextDarkAlias") get() = TextDark
    val textSecondary: Color
        @Composable @JvmName("getTextSecondaryAlias") get() = TextSecondary
    val textMuted: Color
        @Composable @JvmName("getTextMutedAlias") get() = TextMuted
    val iconTint: Color
        @Composable @JvmName("getIconTintAlias") get() = IconTint

    // Blue accents: primary is the button start blue, tertiary the cyan end of the nav accent bar.
    val primaryBlue = ButtonBlueStart
    val tertiaryBlue = Color(0xFF00C6FF)

    // Borders of action chips, dividers and glossy cards
    val actionBorder: Color
        @Composable
        get() = BorderSubtle
    val glossBorderBrush: Brush
        @Composable
        get() = Brush.verticalGradient(listOf(BorderHighlight, BorderSubtle))
}
