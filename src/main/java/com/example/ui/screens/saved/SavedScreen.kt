/*
 * Renders the saved-items screen: a header with a back button and a total count, three tabs for
 * images, videos and products, and either a list or an empty message for the selected tab.
 * SavedScreen reads the theme flag, the selected tab and the three saved lists from MainViewModel
 * as Compose state, so any emission from those flows recomposes the screen. Tapping a tab writes
 * its key back to viewModel.savedTab, and activeItems is chosen again on the next recomposition.
 * Each list row is built by SavedItemsContent. SavedItemCard draws one saved entity with
 * thumbnail, author, title, subtitle or price, saved date and an unsave button, and leaves the
 * open and unsave actions to its caller.
 */
package com.example.ui.screens.saved

import androidx.activity.compose.BackHandler
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.statusBarsPadding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.ArrowBack
import androidx.compose.material.icons.filled.Bookmark
import androidx.compose.material.icons.filled.BookmarkRemove
import androidx.compose.material.icons.filled.Image
import androidx.compose.material.icons.filled.PlayArrow
import androidx.compose.material.icons.filled.Storefront
import androidx.compose.material.icons.filled.Videocam
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.draw.shadow
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import coil.compose.AsyncImage
import com.example.data.local.SavedItemEntity
import com.example.ui.components.FlikataAvatar
import com.example.ui.components.SoftUITheme
import com.example.ui.components.VerifiedBadge
import com.example.ui.viewmodel.MainViewModel
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

/**
 * Builds the whole screen from viewModel state. onBack is wired to both the system back gesture
 * and the header's back button, so the caller alone decides where back leads.
 */
@Composable
fun SavedScreen(
    viewModel: MainViewModel,
    onBack: () -> Unit
) {
    // While this composable is in composition, BackHandler takes the system back press and routes
    // it to onBack instead of the default back handling.
    BackHandler(onBack = { onBack() })
    // The State object is kept as well as the delegated isDark because the State itself is passed
    // on to SavedItemsContent for each row, while isDark picks the colors here.
    val isDarkState = viewModel.isDarkMode.collectAsState()
    val isDark by isDarkState
    val selectedTab by viewModel.savedTab.collectAsState()
    // Captured only so it can be handed to SavedItemsContent for every row.
    val context = LocalContext.current

    // Each list starts as emptyList, so the first frame draws before any flow emits. Until a list
    // arrives, its tab shows the empty state and a count of 0.
    val savedImages by viewModel.savedImages.collectAsState(initial = emptyList())
    val savedVideos by viewModel.savedVideos.collectAsState(initial = emptyList())
    val savedProducts by viewModel.savedProducts.collectAsState(initial = emptyList())

    // Adaptive colors
    val bgGradient = if (isDark) {
        Brush.verticalGradient(listOf(SoftUITheme.BackgroundGradientTopDark, SoftUITheme.BackgroundGradientBottomDark))
    } else {
        Brush.verticalGradient(listOf(SoftUITheme.BackgroundGradientTopLight, SoftUITheme.BackgroundGradientBottomLight))
    }

    // cardBg and borderCol are computed once per recomposition and passed down to every row, not
    // rebuilt inside each item.
    val cardBg = if (isDark) Color(0xFF242730) else Color(0xFFFFFFFF)
    val borderCol = if (isDark) {
        Brush.verticalGradient(listOf(Color(0x33FFFFFF), Color(0x11FFFFFF)))
    } else {
        Brush.verticalGradient(listOf(Color(0xEEFFFFFF), Color(0x33A0C0E8)))
    }

    val headerBg = if (isDark) {
        Brush.verticalGradient(listOf(Color(0xFF242730), Color(0xFF1E2128), Color(0xFF16181E)))
    } else {
        Brush.verticalGradient(listOf(Color.White, Color(0xFFF3F7FD), Color(0xFFE8F1FC)))
    }

    // Selected items
    val activeItems = when (selectedTab) {
        "IMAGE" -> savedImages
        "VIDEO" -> savedVideos
        "PRODUCT" -> savedProducts
        else -> savedImages
    }

    // Stacks the header, the tab row and the content area. activeItems falls back to the image
    // list for any tab key other than IMAGE, VIDEO or PRODUCT.
    Column(
        modifier = Modifier
            .fillMaxSize()
            .background(brush = bgGradient)
    ) {
        // Header
        Box(
            modifier = Modifier
                .fillMaxWidth()
                .shadow(
                    elevation = if (isDark) 2.dp else 1.dp,
                    shape = RoundedCornerShape(bottomStart = 20.dp, bottomEnd = 20.dp),
                    ambientColor = SoftUITheme.shadowDark
                )
                .clip(RoundedCornerShape(bottomStart = 20.dp, bottomEnd = 20.dp))
                .background(brush = headerBg)
                .statusBarsPadding()
                .padding(horizontal = 14.dp, vertical = 12.dp)
        ) {
            // SpaceBetween pushes the back button and title group to the left and the count pill
            // to the right edge.
            Row(
                modifier = Modifier.fillMaxWidth(),
                horizontalArrangement = Arrangement.SpaceBetween,
                verticalAlignment = Alignment.CenterVertically
            ) {
                Row(
                    verticalAlignment = Alignment.CenterVertically
                ) {
                    // The source is remembered so it survives recomposition. With indication =
                    // null the back button shows no ripple when pressed.
                    val bInteraction = remember { MutableInteractionSource() }
                    // The back button's gradient and border are fixed light colors, so they stay
                    // the same in dark mode.
                    Box(
                        modifier = Modifier
                            .size(38.dp)
                            .shadow(elevation = 3.dp, shape = CircleShape, ambientColor = SoftUITheme.shadowDark)
                            .clip(CircleShape)
                            .background(Brush.linearGradient(listOf(Color.White, Color(0xFFE8F1FC))))
                            .border(1.dp, Color(0xEEFFFFFF), CircleShape)
                            .clickable(interactionSource = bInteraction, indication = null, onClick = onBack)
                            .testTag("saved_back_button"),
                        contentAlignment = Alignment.Center
                    ) {
                        Icon(
                            imageVector = Icons.AutoMirrored.Filled.ArrowBack,
                            contentDescription = "Back",
                            modifier = Modifier.size(19.dp),
                            tint = Color(0xFF1E3A5F)
                        )
                    }
                    Spacer(Modifier.width(10.dp))
                    Text(
                        text = "Saved",
                        style = TextStyle(
                            brush = Brush.horizontalGradient(listOf(SoftUITheme.ButtonBlueStart, SoftUITheme.ButtonBlueEnd)),
                            fontSize = 22.sp,
                            fontWeight = FontWeight.ExtraBold,
                            letterSpacing = 0.2.sp
                        )
                    )
                }

                // The pill background switches with isDark, but the icon and text tint stays the
                // same blue in both themes.
                Box(
                    modifier = Modifier
                        .clip(RoundedCornerShape(12.dp))
                        .background(Color(if (isDark) 0xFF1E2128 else 0xFFEBF5FF))
                        .padding(horizontal = 10.dp, vertical = 5.dp)
                ) {
                    Row(verticalAlignment = Alignment.CenterVertically) {
                        Icon(
                            imageVector = Icons.Default.Bookmark,
                            contentDescription = "Saved",
                            modifier = Modifier.size(15.dp),
                            tint = Color(0xFF0075FF)
                        )
                        Spacer(Modifier.width(4.dp))
                        // The total always sums all three lists, whatever tab is selected. For
                        // example, 3 images, 2 videos and 0 products gives "5 Items".
                        Text(
                            text = "${savedImages.size + savedVideos.size + savedProducts.size} Items",
                            color = Color(0xFF0075FF),
                            fontSize = 11.5.sp,
                            fontWeight = FontWeight.Bold
                        )
                    }
                }
            }
        }

        // Tabs Selector
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .padding(horizontal = 14.dp, vertical = 10.dp),
            horizontalArrangement = Arrangement.spacedBy(8.dp),
            verticalAlignment = Alignment.Top
        ) {
            // Each key must match the strings compared in activeItems, in count and in the PRODUCT
            // check of the empty message. Renaming one here without those branches sends the tab
            // to the image fallback.
            val tabs = listOf(
                Triple("IMAGE", "Image", Icons.Default.Image),
                Triple("VIDEO", "Video", Icons.Default.Videocam),
                Triple("PRODUCT", "Product", Icons.Default.Storefront)
            )

            // The destructuring gives the state key, the visible label and the icon for each tab,
            // in fixed order.
            tabs.forEach { (key, label, icon) ->
                val isSelected = selectedTab == key
                // Each tab's own count is computed for its badge. The else branch is never reached
                // for the three keys listed above.
                val count = when (key) {
                    "IMAGE" -> savedImages.size
                    "VIDEO" -> savedVideos.size
                    "PRODUCT" -> savedProducts.size
                    else -> savedImages.size
                }

                // The selected tab gets the blue gradient and, further down, a transparent border.
                // Unselected tabs use a theme-dependent soft gradient with a faint border.
                val bgCol = if (isSelected) {
                    Brush.horizontalGradient(listOf(SoftUITheme.ButtonBlueStart, SoftUITheme.ButtonBlueEnd))
                } else {
                    if (isDark) Brush.verticalGradient(listOf(Color(0xFF242730), Color(0xFF1E2128)))
                    else Brush.verticalGradient(listOf(Color.White, Color(0xFFF3F7FD)))
                }

                // remember inside forEach is keyed by call position. Because the tab list and its
                // order are fixed, each tab keeps its own interaction source across
                // recompositions.
                val tInteraction = remember { MutableInteractionSource() }
                // weight(1f) splits the row width equally among the three tabs after the 8dp gaps.
                Box(
                    modifier = Modifier
                        .weight(1f)
                        .height(44.dp)
                        .shadow(
                            elevation = if (isSelected) 3.dp else 1.dp,
                            shape = RoundedCornerShape(14.dp)
                        )
                        .clip(RoundedCornerShape(14.dp))
                        .background(brush = bgCol)
                        .border(
                            width = 1.dp,
                            color = if (isSelected) Color.Transparent else Color(if (isDark) 0x22FFFFFF else 0x33A0C0E8),
                            shape = RoundedCornerShape(14.dp)
                        )
                        .clickable(interactionSource = tInteraction, indication = null) {
                            // Writing the new key to the flow makes the collectAsState at the top
                            // recompose with the new tab, which switches activeItems, the
                            // highlighted tab and the empty message together.
                            viewModel.savedTab.value = key
                        },
                    contentAlignment = Alignment.Center
                ) {
                    Row(verticalAlignment = Alignment.CenterVertically) {
                        Icon(
                            imageVector = icon,
                            contentDescription = label,
                            modifier = Modifier.size(17.dp),
                            tint = if (isSelected) Color.White else SoftUITheme.textDark
                        )
                        Spacer(Modifier.width(5.dp))
                        Text(
                            text = label,
                            color = if (isSelected) Color.White else SoftUITheme.textDark,
                            fontSize = 13.sp,
                            fontWeight = if (isSelected) FontWeight.Bold else FontWeight.SemiBold
                        )
                        // The count suffix appears only when the tab has items. For example, the
                        // tab reads "Video (2)" with two saved videos and just "Video" with none.
                        if (count > 0) {
                            Spacer(Modifier.width(4.dp))
                            Text(
                                text = "($count)",
                                color = if (isSelected) Color.White.copy(alpha = 0.85f) else Color(0xFF0075FF),
                                fontSize = 11.sp,
                                fontWeight = FontWeight.Bold
                            )
                        }
                    }
                }
            }
        }

        // Saved list, or an empty-state message
        if (activeItems.isEmpty()) {
            // This branch covers both a tab with no saved items and the moment before its flow has
            // emitted.
            Box(
                modifier = Modifier
                    .fillMaxSize()
                    .padding(32.dp),
                contentAlignment = Alignment.Center
            ) {
                Column(
                    verticalArrangement = Arrangement.Top,
                    horizontalAlignment = Alignment.CenterHorizontally
                ) {
                    Icon(
                        imageVector = Icons.Default.Bookmark,
                        contentDescription = "Empty Saved",
                        modifier = Modifier.size(56.dp),
                        tint = SoftUITheme.textSecondary
                    )
                    Spacer(Modifier.height(14.dp))
                    // The raw tab key is inserted, not the label. For example, the VIDEO tab reads
                    // "No Saved VIDEO Items".
                    Text(
                        text = "No Saved $selectedTab Items",
                        color = SoftUITheme.textDark,
                        fontSize = 18.sp,
                        fontWeight = FontWeight.Bold
                    )
                    Spacer(Modifier.height(4.dp))
                    // Only PRODUCT gets the marketplace hint. IMAGE, VIDEO and any other key share
                    // the feed hint.
                    Text(
                        text = if (selectedTab == "PRODUCT") "Save marketplace products by tapping the bookmark icon to view them later." else "Save posts and videos by tapping the 3-dots menu on any post in your feed.",
                        color = SoftUITheme.textSecondary,
                        fontSize = 13.sp,
                        textAlign = TextAlign.Center,
                        lineHeight = 18.sp
                    )
                }
            }
        } else {
            // LazyColumn composes only the rows currently on screen. contentPadding leaves 6dp
            // above the first row and below the last row while still letting the list scroll edge
            // to edge.
            LazyColumn(
                modifier = Modifier.fillMaxSize(),
                contentPadding = PaddingValues(horizontal = 14.dp, vertical = 6.dp),
                verticalArrangement = Arrangement.spacedBy(10.dp)
            ) {
                // The item count comes from activeItems.size. A lambda reading SavedItemEntity.id
                // is passed with the list to IndexedItemKey for the keys, and its cast throws if
                // an element is not a SavedItemEntity. SavedItemsContent(...) returns a function
                // that is then invoked with this item scope and the index i.
                items(activeItems.size, key = IndexedItemKey({ (it as SavedItemEntity).id }, activeItems)) { i ->
                    SavedItemsContent(activeItems, cardBg, borderCol, viewModel, context, isDarkState)(this, i)
                }
            }
        }
    }
}

/**
 * Holds no state apart from the remembered date and interaction source. The caller supplies the
 * colors, the highlighted flag and both the open (onClick) and unsave (onUnsave) actions.
 */
@Composable
internal fun SavedItemCard(
    entity: SavedItemEntity,
    cardColor: Color,
    cardBrush: Brush,
    highlighted: Boolean,
    onUnsave: () -> Unit,
    onClick: () -> Unit
) {
    // Keying remember on savedAt re-runs the formatting only when the timestamp changes.
    // Date(long) reads savedAt as epoch milliseconds, and the default locale decides the
    // month-name language.
    val date = remember(entity.savedAt) {
        val fmt = SimpleDateFormat("MMM d, yyyy", Locale.getDefault())
        fmt.format(Date(entity.savedAt))
    }

    // The shadow is applied before the clip so it draws outside the rounded bounds, and the border
    // is drawn over the background. highlighted only deepens the shadow from 1.5dp to 2dp.
    val containerMod = Modifier
        .fillMaxWidth()
        .shadow(
            elevation = if (highlighted) 2.dp else 1.5.dp,
            shape = RoundedCornerShape(16.dp),
            ambientColor = SoftUITheme.shadowDark
        )
        .clip(RoundedCornerShape(16.dp))
        .background(cardColor)
        .border(
            width = 1.dp,
            brush = cardBrush,
            shape = RoundedCornerShape(16.dp)
        )

    // It is remembered so the card body keeps one interaction source across recompositions. It is
    // paired with indication = null, so tapping the card shows no ripple.
    val interaction = remember { MutableInteractionSource() }
    // clickable comes before padding, so the 12dp padding area is tappable too.
    Box(
        modifier = containerMod
            .clickable(interactionSource = interaction, indication = null) {
                // Tapping the card body runs onClick, which opens the item.
                onClick()
            }
            .padding(12.dp),
        contentAlignment = Alignment.TopStart
    ) {
        Row(
            modifier = Modifier.fillMaxWidth(),
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.CenterVertically
        ) {
            // 1. Image thumbnail if applicable
            if (!entity.mediaUrl.isNullOrBlank()) {
                // The thumbnail box is drawn only when mediaUrl is non-null and not blank. Its
                // fill is dark when highlighted and light otherwise, and it shows behind the image
                // while it loads.
                Box(
                    modifier = Modifier
                        .size(72.dp)
                        .clip(RoundedCornerShape(12.dp))
                        .background(if (highlighted) Color(0xFF1E2128) else Color(0xFFF1F5F9)),
                    contentAlignment = Alignment.TopStart
                ) {
                    // Crop fills the 72dp square and trims whatever overflows, so images of any
                    // aspect ratio keep the same thumbnail size.
                    AsyncImage(
                        model = entity.mediaUrl,
                        contentDescription = "Saved Media",
                        modifier = Modifier.fillMaxSize(),
                        contentScale = ContentScale.Crop
                    )
                    // Play arrow overlay if it's a video
                    if (entity.itemType == "VIDEO") {
                        // The itemType match is exact and case-sensitive. Only "VIDEO" gets the
                        // dim layer and play badge over the image.
                        Box(
                            modifier = Modifier
                                .fillMaxSize()
                                .background(Color(0x33000000)),
                            contentAlignment = Alignment.Center
                        ) {
                            Box(
                                modifier = Modifier
                                    .size(24.dp)
                                    .clip(CircleShape)
                                    .background(Color(0xCC000000)),
                                contentAlignment = Alignment.Center
                            ) {
                                Icon(
                                    imageVector = Icons.Default.PlayArrow,
                                    contentDescription = "Play",
                                    modifier = Modifier.size(16.dp),
                                    tint = Color.White
                                )
                            }
                        }
                    }
                }
            } else {
                // No picture placeholder
                Box(
                    modifier = Modifier
                        .size(60.dp)
                        .clip(RoundedCornerShape(12.dp))
                        .background(if (highlighted) Color(0xFF1E2128) else Color(0xFFEBF5FF)),
                    contentAlignment = Alignment.Center
                ) {
                    // The placeholder is 60dp against the thumbnail's 72dp, so cards without media
                    // are shorter. PRODUCT shows a storefront icon and every other type shows a
                    // bookmark.
                    Icon(
                        imageVector = if (entity.itemType == "PRODUCT") Icons.Default.Storefront else Icons.Default.Bookmark,
                        contentDescription = "Item",
                        modifier = Modifier.size(26.dp),
                        tint = Color(0xFF0075FF)
                    )
                }
            }

            Spacer(Modifier.width(12.dp))

            // 2. Description Details
            Column(
                modifier = Modifier.weight(1f),
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.Start
            ) {
                // In this author line only the avatar and the badge are optional. The name text is
                // always drawn, even if the name is empty.
                Row(verticalAlignment = Alignment.CenterVertically) {
                    // The avatar is skipped when the URL is null or blank, and its trailing spacer
                    // goes with it, so the name then starts flush left.
                    if (!entity.authorOrSellerAvatar.isNullOrBlank()) {
                        FlikataAvatar(
                            name = entity.authorOrSellerName,
                            imageUrl = entity.authorOrSellerAvatar,
                            size = 18.dp
                        )
                        Spacer(Modifier.width(6.dp))
                    }
                    // The name is cut to one line with an ellipsis, so a long name cannot push the
                    // verified badge to a new line.
                    Text(
                        text = entity.authorOrSellerName,
                        color = SoftUITheme.textDark,
                        fontSize = 12.5.sp,
                        fontWeight = FontWeight.Bold,
                        overflow = TextOverflow.Ellipsis,
                        maxLines = 1
                    )
                    // The badge and its spacer appear only for verified entities.
                    if (entity.isVerified) {
                        Spacer(Modifier.width(4.dp))
                        VerifiedBadge(size = 12.dp)
                    }
                }

                Spacer(Modifier.height(3.dp))

                // The title is capped at two lines, which together with the one-line name keeps
                // card heights within a small range.
                Text(
                    text = entity.title,
                    color = SoftUITheme.textDark,
                    fontSize = 14.sp,
                    fontWeight = FontWeight.Bold,
                    lineHeight = 18.sp,
                    overflow = TextOverflow.Ellipsis,
                    maxLines = 2
                )

                Spacer(Modifier.height(4.dp))

                Row(verticalAlignment = Alignment.CenterVertically) {
                    // subtitleOrPrice is shown as it is, with no formatting here, so the caller's
                    // string is what appears in blue.
                    Text(
                        text = entity.subtitleOrPrice,
                        color = Color(0xFF0075FF),
                        fontSize = 12.sp,
                        fontWeight = FontWeight.Bold
                    )
                    Spacer(Modifier.width(6.dp))
                    // The date text is the value remembered above, so it changes only when savedAt
                    // does.
                    Text(
                        text = "· Saved $date",
                        color = SoftUITheme.textSecondary,
                        fontSize = 10.5.sp
                    )
                }
            }

            // 3. Unsave Button Icon
            Box(
                modifier = Modifier
                    .size(34.dp)
                    .clip(CircleShape)
                    .background(if (highlighted) Color(0xFF1E2128) else Color(0xFFEBF5FF))
                    .clickable(onClick = { onUnsave() }),
                contentAlignment = Alignment.Center
            ) {
                // The surrounding unsave box uses clickable with the default indication, unlike
                // the card body, so it shows a ripple. As the innermost clickable it takes the
                // tap, so unsaving does not also fire the card's onClick.
                Icon(
                    imageVector = Icons.Default.BookmarkRemove,
                    contentDescription = "Unsave",
                    modifier = Modifier.size(18.dp),
                    tint = Color(0xFF0075FF)
                )
            }
        }
    }
}
