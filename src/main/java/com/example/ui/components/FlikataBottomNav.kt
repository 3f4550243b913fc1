package com.example.ui.components

import androidx.compose.animation.animateColorAsState
import androidx.compose.animation.core.animateFloatAsState
import androidx.compose.animation.core.spring
import androidx.compose.animation.core.tween
import androidx.compose.foundation.Canvas
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.hoverable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.interaction.collectIsHoveredAsState
import androidx.compose.foundation.interaction.collectIsPressedAsState
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.navigationBarsPadding
import androidx.compose.foundation.layout.offset
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Add
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.draw.scale
import androidx.compose.ui.draw.shadow
import androidx.compose.ui.geometry.CornerRadius
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.example.R
import com.example.ui.viewmodel.Screen

/**
 * Overlay layout: the outer box is 58.dp tall and the 56.dp bar is pinned to its bottom, leaving
 * 2.dp at the top. The create button is aligned to the top and shifted up 13.dp, so its 48.dp
 * circle starts 15.dp above the bar's top edge and draws outside this box. The Chats tab also
 * shows as selected on CHAT_DETAIL.
 */
@Composable
fun FlikataBottomNav(
    currentScreen: Screen,
    onNavigate: (Screen) -> Unit,
    onCreatePostClick: () -> Unit,
    modifier: Modifier = Modifier,
    profileImageUrl: String? = null,
    unreadCount: Int = 0
) {
    val isDark = SoftUITheme.isDark()
    
    // Total bar height 58.dp; the 56.dp bar sits at the bottom
    Box(
        modifier = modifier
            .fillMaxWidth()
            .navigationBarsPadding()
            .height(58.dp),
        contentAlignment = Alignment.BottomCenter
    ) {
        // 2. Bottom Nav Bar Container (Height 56.dp so it touches bottom)
        val navBgGradientLight = Brush.verticalGradient(
            colors = listOf(
                Color(0xFFFFFFFF), // Pure White top
                Color(0xFFF9FBFE),
                Color(0xFFF2F6FC)
            )
        )
        val navBgGradientDark = Brush.verticalGradient(
            colors = listOf(
                SoftUITheme.SurfaceCardDark,
                SoftUITheme.SurfaceSoftDark,
                Color(0xFF16181E)
            )
        )
        // The gradient runs top to bottom, lightest at the top edge where the create button
        // overlaps.
        val navBg = if (isDark) navBgGradientDark else navBgGradientLight

        val navBorderGradientDark = Brush.verticalGradient(
            colors = listOf(
                Color(0x33FFFFFF), // White at 20% opacity
                Color(0x11FFFFFF)  // White at 7% opacity
            )
        )
        val navBorderGradientLight = Brush.verticalGradient(
            colors = listOf(
                SoftUITheme.BorderHighlightLight, // White highlight top edge
                Color(0x22A0C0E8)  // Light blue bottom edge
            )
        )
        val navBorder = if (isDark) navBorderGradientDark else navBorderGradientLight
        
        // Dark mode uses a higher elevation and denser shadow colors so the shadow stays visible
        // against dark backgrounds.
        val elevation = if (isDark) 6.dp else 3.dp
        val ambientShadow = if (isDark) SoftUITheme.ShadowDarkDark else Color(0x0C000000)
        val spotShadow = if (isDark) Color(0x88000000) else Color(0x10000000)

        val navShape = RoundedCornerShape(topStart = 20.dp, topEnd = 20.dp)

        // The shadow is applied before the clip so it stays visible outside the rounded top
        // corners.
        Box(
            modifier = Modifier
                .fillMaxWidth()
                .height(56.dp)
                .shadow(
                    elevation = elevation,
                    shape = navShape,
                    ambientColor = ambientShadow,
                    spotColor = spotShadow
                )
                .clip(navShape)
                .background(navBg)
                .border(width = 1.dp, brush = navBorder, shape = navShape)
        ) {
            // Bottom Nav Row Items
            Row(
                modifier = Modifier
                    .fillMaxSize()
                    .padding(horizontal = 6.dp), // Side padding from bezels
                horizontalArrangement = Arrangement.SpaceAround,
                verticalAlignment = Alignment.CenterVertically
            ) {
                // 1. Home
                BottomNavItem(
                    label = "Home",
                    iconRes = R.drawable.ic_custom_home,
                    selected = currentScreen == Screen.HOME,
                    isDark = isDark,
                    iconSize = 22.dp,
                    onClick = { onNavigate(Screen.HOME) },
                    testTag = "nav_home"
                )

                // 2. Reels
                BottomNavItem(
                    label = "Reels",
                    iconRes = R.drawable.ic_custom_reels,
                    selected = currentScreen == Screen.REELS,
                    isDark = isDark,
                    iconSize = 25.dp,
                    onClick = { onNavigate(Screen.REELS) },
                    testTag = "nav_reels"
                )

                // 3. Center Logo spacing
                Box(modifier = Modifier.size(52.dp))

                // 4. Chats
                BottomNavItem(
                    label = "Chats",
                    iconRes = R.drawable.ic_custom_chats,
                    selected = currentScreen == Screen.CHATS || currentScreen == Screen.CHAT_DETAIL,
                    isDark = isDark,
                    iconSize = 22.dp,
                    badgeCount = unreadCount,
                    onClick = { onNavigate(Screen.CHATS) },
                    testTag = "nav_chats"
                )

                // 5. Profile
                BottomNavItem(
                    label = "Profile",
                    iconRes = R.drawable.ic_custom_profile,
                    selected = currentScreen == Screen.PROFILE,
                    isDark = isDark,
                    iconSize = 22.dp,
                    avatarUrl = profileImageUrl,
                    onClick = { onNavigate(Screen.PROFILE) },
                    testTag = "nav_profile"
                )
            }
        }

        // 3. Floating Raised Top-Center Create Button (overlaps the navbar top)
        val interactionSourceFab = remember { MutableInteractionSource() }
        val isHoveredFab by interactionSourceFab.collectIsHoveredAsState()
        val isPressedFab by interactionSourceFab.collectIsPressedAsState()
        // Pressed wins over hovered. A damping ratio of 0.5 lets the scale overshoot and bounce
        // before settling.
        val scaleFab by animateFloatAsState(
            targetValue = if (isPressedFab) 0.90f else if (isHoveredFab) 1.08f else 1.0f,
            animationSpec = spring(
                dampingRatio = 0.50f,
                stiffness = 1500f
            ),
            label = "center_fab_scale"
        )

        // These match the top color of each bar gradient (0xFF242730 dark, white light), so the
        // ring blends into the bar edge it overlaps.
        val fabBorderColor = if (isDark) SoftUITheme.SurfaceCardDark else Color.White

        // Order matters: the offset and scale come before size so the whole circle moves and
        // scales. The shadow comes before the clip, or the clip would cut it off. The border
        // follows the background so it draws on top. The hover and click modifiers share one
        // interaction source, which drives the scale spring. With indication set to null, that
        // scale is the only press feedback.
        Box(
            modifier = Modifier
                .align(Alignment.TopCenter)
                .offset(y = (-13).dp) // Raised above the navigation bar top border
                .scale(scaleFab)
                .size(48.dp)
                .shadow(
                    elevation = 8.dp,
                    shape = CircleShape,
                    ambientColor = Color(0x880075FF),
                    spotColor = Color(0xCC0052D4)
                )
                .clip(CircleShape)
                .background(
                    brush = Brush.verticalGradient(
                        colors = listOf(
                            SoftUITheme.ButtonBlueStart,
                            SoftUITheme.ButtonBlueEnd
                        )
                    )
                )
                .border(
                    width = 2.5.dp,
                    color = fabBorderColor,
                    shape = CircleShape
                )
                .hoverable(interactionSource = interactionSourceFab)
                .clickable(
                    interactionSource = interactionSourceFab,
                    indication = null,
                    onClick = { onCreatePostClick() }
                )
                .testTag("nav_create_post"),
            contentAlignment = Alignment.Center
        ) {
            // Glass inner highlight
            Canvas(modifier = Modifier.fillMaxWidth().height(24.dp).align(Alignment.TopCenter)) {
                // The canvas covers the top 24.dp of the 48.dp button. The parent's circle clip
                // trims it to the upper half of the circle. A 24.dp radius is half the 48.dp
                // width, so the ends are fully rounded.
                drawRoundRect(
                    brush = Brush.verticalGradient(
                        colors = listOf(
                            SoftUITheme.ButtonBlueGloss,
                            Color(0x00FFFFFF)
                        )
                    ),
                    size = size,
                    cornerRadius = CornerRadius(24.dp.toPx(), 24.dp.toPx())
                )
            }

            // Center Plus Icon
            Icon(
                imageVector = Icons.Default.Add,
                contentDescription = "Create Post",
                modifier = Modifier.size(24.dp),
                tint = Color.White
            )
        }
    }
}

/**
 * Hover counts as active here, so a hovered tab gets the active color, bold label and 1.08 scale.
 * Only a selected tab gets the accent bar.
 */
@Composable
private fun BottomNavItem(
    label: String,
    iconRes: Int,
    selected: Boolean,
    isDark: Boolean,
    iconSize: Dp = 22.dp,
    avatarUrl: String? = null,
    badgeCount: Int = 0,
    onClick: () -> Unit,
    testTag: String
) {
    val activeColor = if (isDark) Color(0xFF3897F0) else SoftUITheme.IconActiveBlue
    val inactiveColor = if (isDark) SoftUITheme.IconTintDark else Color(0xFF71767B)

    val interactionSource = remember { MutableInteractionSource() }
    val isHovered by interactionSource.collectIsHoveredAsState()
    val isPressed by interactionSource.collectIsPressedAsState()
    // Hover lights up an unselected tab the same way as selection, except for the accent bar.
    val isActive = selected || isHovered

    val color by animateColorAsState(
        targetValue = if (isActive) activeColor else inactiveColor,
        animationSpec = tween(180),
        label = "nav_item_color"
    )
    // Pressed takes priority, then active. An unselected, unhovered tab rests at 1.0.
    val scale by animateFloatAsState(
        targetValue = if (isPressed) 0.90f else if (isActive) 1.08f else 1.0f,
        animationSpec = spring(
            dampingRatio = 0.50f,
            stiffness = 1500f
        ),
        label = "nav_item_scale"
    )

    // Clickable comes before padding, so the 8.dp by 2.dp padding is part of the tap area.
    Column(
        modifier = Modifier
            .hoverable(interactionSource = interactionSource)
            .clickable(
                interactionSource = interactionSource,
                indication = null,
                onClick = onClick
            )
            .padding(horizontal = 8.dp, vertical = 2.dp) // Compacted gap
            .testTag(testTag),
        horizontalAlignment = Alignment.CenterHorizontally,
        verticalArrangement = Arrangement.Center
    ) {
        // Uniform 24.dp bounding box to ensure all 4 outer nav icons are visually aligned
        Box(
            modifier = Modifier
                .size(24.dp)
                .scale(scale),
            contentAlignment = Alignment.Center
        ) {
            // The avatar needs both a non-null URL and the label "Profile", so renaming that label
            // falls back to the icon. A null URL also shows the icon.
            if (avatarUrl != null && label == "Profile") {
                // Show circular profile photo for user profile tab
                Box(
                    modifier = Modifier
                        .size(23.dp)
                        .clip(CircleShape)
                        .border(
                            width = if (isActive) 1.8.dp else 1.dp,
                            color = if (isActive) color else if (isDark) Color(0x33FFFFFF) else Color(0x33000000),
                            shape = CircleShape
                        ),
                    contentAlignment = Alignment.Center
                ) {
                    // At 22.dp inside a 23.dp clipped circle, the avatar leaves room for the
                    // border ring to show.
                    FlikataAvatar(
                        name = "Profile",
                        imageUrl = avatarUrl,
                        size = 22.dp
                    )
                }
            } else {
                Icon(
                    painter = painterResource(iconRes),
                    contentDescription = label,
                    modifier = Modifier.size(iconSize),
                    tint = color
                )
            }

            // The badge sits inside the 24.dp icon box, so it scales with the icon. Zero or
            // negative counts show no badge.
            if (badgeCount > 0) {
                Box(
                    modifier = Modifier
                        .align(Alignment.TopEnd)
                        .offset(x = 6.dp, y = (-3).dp)
                        .size(16.dp)
                        .clip(CircleShape)
                        .background(Color(0xFFFF3B30)),
                    contentAlignment = Alignment.Center
                ) {
                    // Caps the text to fit the 16.dp circle: 99 shows "99" and 100 shows "99+".
                    Text(
                        text = if (badgeCount > 99) "99+" else badgeCount.toString(),
                        color = Color.White,
                        fontSize = 9.sp,
                        fontWeight = FontWeight.Bold
                    )
                }
            }
        }

        // Shares the animated color with the icon, so both fade together over the 180 ms tween.
        Text(
            text = label,
            color = color,
            fontSize = 11.sp,
            fontWeight = if (isActive) FontWeight.Bold else FontWeight.Medium,
            modifier = Modifier.padding(top = 2.dp) // Gap below icon
        )

        // Accent bar when selected
        if (selected) {
            // The bar takes 2.dp padding plus 2.5.dp height, 4.5.dp in all. The spacer in the
            // other branch matches this, so labels don't shift when the selection changes.
            Box(
                modifier = Modifier
                    .padding(top = 2.dp) // space from text
                    .width(12.dp)
                    .height(2.5.dp)
                    .clip(RoundedCornerShape(2.dp))
                    .background(
                        brush = Brush.horizontalGradient(
                            colors = listOf(
                                SoftUITheme.primaryBlue,
                                SoftUITheme.tertiaryBlue
                            )
                        )
                    )
            )
        } else {
            // Keep baseline alignment
            Spacer(modifier = Modifier.height(4.5.dp))
        }
    }
}
