/*
 * Turns a stored background style id into a Compose Brush for text posts, and holds the two lists
 * of backgrounds a post can use. getBrush looks in the flat colours first, then the gradients,
 * then a fixed table of other ids. Anything else, including null or blank input, gets one default
 * gradient. Matching is exact and case-sensitive.
 */
package com.example.ui.components

import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color

/**
 * The object keeps no state that changes, so the same id always gives a brush with the same
 * colours.
 */
object PostBackgroundHelper {

    /**
     * Flat colours, kept in display order. Every id starts with "solid_", so none of them can
     * clash with an id in the gradient list.
     */
    val singleColors = listOf(
        BackgroundColorItem("solid_black", "Black", Color(0xFF121212)),
        BackgroundColorItem("solid_red", "Red", Color(0xFFE53935)),
        BackgroundColorItem("solid_crimson", "Crimson", Color(0xFFC2185B)),
        BackgroundColorItem("solid_pink", "Pink", Color(0xFFE91E63)),
        BackgroundColorItem("solid_purple", "Purple", Color(0xFF7B1FA2)),
        BackgroundColorItem("solid_deep_purple", "Deep Purple", Color(0xFF512DA8)),
        BackgroundColorItem("solid_indigo", "Indigo", Color(0xFF303F9F)),
        BackgroundColorItem("solid_blue", "Blue", Color(0xFF1976D2)),
        BackgroundColorItem("solid_light_blue", "Light Blue", Color(0xFF0288D1)),
        BackgroundColorItem("solid_cyan", "Cyan", Color(0xFF0097A7)),
        BackgroundColorItem("solid_teal", "Teal", Color(0xFF00796B)),
        BackgroundColorItem("solid_green", "Green", Color(0xFF2E7D32)),
        BackgroundColorItem("solid_light_green", "Light Green", Color(0xFF689F38)),
        BackgroundColorItem("solid_amber", "Amber", Color(0xFFFFA000)),
        BackgroundColorItem("solid_orange", "Orange", Color(0xFFF57C00)),
        BackgroundColorItem("solid_deep_orange", "Deep Orange", Color(0xFFE64A19)),
        BackgroundColorItem("solid_brown", "Brown", Color(0xFF5D4037)),
        BackgroundColorItem("solid_grey", "Slate Grey", Color(0xFF455A64)),
        BackgroundColorItem("solid_midnight", "Midnight Navy", Color(0xFF0D1B2A)),
        BackgroundColorItem("solid_emerald", "Emerald", Color(0xFF0A5C36)),
        BackgroundColorItem("solid_gold", "Dark Gold", Color(0xFFB8860B)),
        BackgroundColorItem("solid_ruby", "Ruby", Color(0xFF8B0000))
    )

    /**
     * Two-stop gradients, kept in display order. The last entry has the same two colours as the
     * default brush that getBrush returns for unknown ids.
     */
    val gradientColors = listOf(
        BackgroundGradientItem(
            id = "gradient_sunset",
            name = "Sunset Fire",
            colors = listOf(Color(0xFFFF512F), Color(0xFFDD2476))
        ),
        BackgroundGradientItem(
            id = "gradient_ocean_blue",
            name = "Ocean Blue",
            colors = listOf(Color(0xFF2196F3), Color(0xFF002244))
        ),
        BackgroundGradientItem(
            id = "gradient_neon_purple",
            name = "Neon Purple",
            colors = listOf(Color(0xFF8E2DE2), Color(0xFF4A00E0))
        ),
        BackgroundGradientItem(
            id = "gradient_lush_emerald",
            name = "Lush Emerald",
            colors = listOf(Color(0xFF11998E), Color(0xFF38EF7D))
        ),
        BackgroundGradientItem(
            id = "gradient_fire_amber",
            name = "Fire Amber",
            colors = listOf(Color(0xFFFF8008), Color(0xFFFFC837))
        ),
        BackgroundGradientItem(
            id = "gradient_royal_violet",
            name = "Royal Violet",
            colors = listOf(Color(0xFF654EA3), Color(0xFFEAAFC8))
        ),
        BackgroundGradientItem(
            id = "gradient_deep_space",
            name = "Deep Space",
            colors = listOf(Color(0xFF000428), Color(0xFF004E92))
        ),
        BackgroundGradientItem(
            id = "gradient_mystic_teal",
            name = "Mystic Teal",
            colors = listOf(Color(0xFF00C9FF), Color(0xFF92FE9D))
        ),
        BackgroundGradientItem(
            id = "gradient_cherry_blossom",
            name = "Cherry Blossom",
            colors = listOf(Color(0xFFEB3349), Color(0xFFF45C43))
        ),
        BackgroundGradientItem(
            id = "gradient_midnight_city",
            name = "Midnight City",
            colors = listOf(Color(0xFF232526), Color(0xFF414345))
        ),
        BackgroundGradientItem(
            id = "gradient_cyberpunk",
            name = "Cyberpunk Magenta",
            colors = listOf(Color(0xFFFF007F), Color(0xFF7928CA))
        ),
        BackgroundGradientItem(
            id = "gradient_sun_glory",
            name = "Sun Glory",
            colors = listOf(Color(0xFFFF9900), Color(0xFFFF5E62))
        ),
        BackgroundGradientItem(
            id = "gradient_cool_blues",
            name = "Cool Blues",
            colors = listOf(Color(0xFF2193B0), Color(0xFF6DD5ED))
        ),
        BackgroundGradientItem(
            id = "gradient_aurora",
            name = "Aurora Green",
            colors = listOf(Color(0xFF00F260), Color(0xFF0575E6))
        ),
        BackgroundGradientItem(
            id = "gradient_cosmic_fusion",
            name = "Cosmic Fusion",
            colors = listOf(Color(0xFFC33764), Color(0xFF1D2671))
        ),
        BackgroundGradientItem(
            id = "gradient_peach_glow",
            name = "Peach Glow",
            colors = listOf(Color(0xFFED4264), Color(0xFFFFEDBC))
        ),
        BackgroundGradientItem(
            id = "gradient_dark_violet",
            name = "Dark Violet",
            colors = listOf(Color(0xFF4776E6), Color(0xFF8E54E9))
        ),
        BackgroundGradientItem(
            id = "gradient_hyper_blue",
            name = "Nimbara Blue",
            colors = listOf(Color(0xFF1877F2), Color(0xFF003B95))
        )
    )

    /**
     * Never throws and never returns null. For example, "solid_teal" matches the flat list,
     * "gradient_aurora" matches the gradient list, "teal" matches the fixed table, and "unknown"
     * falls through to the else branch.
     */
    fun getBrush(styleId: String?): Brush {
        // Null, empty and whitespace-only ids all get the default colour pair without searching
        // either list; this is the same pair the else branch below uses.
        if (styleId.isNullOrBlank()) return Brush.linearGradient(listOf(Color(0xFF1877F2), Color(0xFF003B95)))

        // firstOrNull takes the first entry whose id is equal, so a duplicate id placed later in
        // the list would never be used.
        val singleColor = singleColors.firstOrNull { it.id == styleId }
        if (singleColor != null) {
            // Two identical stops make the linear gradient paint one flat colour, so flat and
            // gradient styles can share the Brush return type. Offset.Zero and Offset.Infinite are
            // linearGradient's own default start and end points, so the brush covers the whole
            // drawn area.
            return Brush.linearGradient(
                colors = listOf(singleColor.color, singleColor.color),
                start = Offset.Zero,
                end = Offset.Infinite
            )
        }

        val gradient = gradientColors.firstOrNull { it.id == styleId }
        // If this lookup also misses, the table below handles a few more ids. "gradient_blue",
        // "gradient_teal" and "gradient_purple" reuse the colour pairs of Ocean Blue, Lush Emerald
        // and Neon Purple. "orange" reuses Sunset Fire. "teal", "black" and "crimson" give the
        // flat Teal, Black and Crimson colours.
        if (gradient != null) {
            // brush is a computed property, so this call builds a new Brush each time.
            return gradient.brush
        }
        
        // Ids not found in either list
        return when (styleId) {
            "gradient_blue" -> Brush.linearGradient(listOf(Color(0xFF2196F3), Color(0xFF002244)))
            "gradient_teal" -> Brush.linearGradient(listOf(Color(0xFF11998E), Color(0xFF38EF7D)))
            "gradient_purple" -> Brush.linearGradient(listOf(Color(0xFF8E2DE2), Color(0xFF4A00E0)))
            "orange" -> Brush.linearGradient(listOf(Color(0xFFFF512F), Color(0xFFDD2476)))
            "teal" -> Brush.linearGradient(listOf(Color(0xFF00796B), Color(0xFF00796B)))
            "black" -> Brush.linearGradient(listOf(Color(0xFF121212), Color(0xFF121212)))
            "crimson" -> Brush.linearGradient(listOf(Color(0xFFC2185B), Color(0xFFC2185B)))
            "solid_black" -> Brush.linearGradient(listOf(Color(0xFF121212), Color(0xFF121212)), Offset.Zero, Offset.Infinite)
            else -> Brush.linearGradient(listOf(Color(0xFF1877F2), Color(0xFF003B95)))
        }
    }
}

/** A flat background colour for text posts. */
data class BackgroundColorItem(val id: String, val name: String, val color: Color)

/** A two-stop gradient background for text posts. */
data class BackgroundGradientItem(val id: String, val name: String, val colors: List<Color>) {
    /**
     * The custom getter creates a new Brush from colors on every read. With the default offsets,
     * the gradient runs from the top-left corner to the bottom-right corner of the drawn area.
     */
    val brush: Brush get() = Brush.linearGradient(colors)
}
