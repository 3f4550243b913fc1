/*
 * Shows the items a user has viewed, split into video, image and text lists held by MainViewModel,
 * with the visible list chosen by the view model's historyTab string. HistoryScreen collects the
 * dark-mode flag, the selected tab and the three history flows as Compose state, then picks the
 * list for the tab. It draws a header with back and clear actions, a row of tabs with counts, and
 * either an empty placeholder or a lazy list of entries. Tapping a tab writes historyTab directly,
 * which recomposes the screen with the other list, and clearing passes that same tab key to
 * clearHistory. HistoryItemCard draws one history entry and reports taps and deletes through its
 * two callbacks.
 */
package com.example.ui.screens.history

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
import androidx.compose.material.icons.filled.Article
import androidx.compose.material.icons.filled.Delete
import androidx.compose.material.icons.filled.DeleteOutline
import androidx.compose.material.icons.filled.History
import androidx.compose.material.icons.filled.Image
import androidx.compose.material.icons.filled.PlayArrow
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
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.example.data.local.ViewHistoryEntity
import com.example.ui.components.FlikataAvatar
import com.example.ui.components.SoftUITheme
import com.example.ui.components.VerifiedBadge
import com.example.ui.viewmodel.MainViewModel

@Composable
fun HistoryScreen(
    viewModel: MainViewModel,
    onBack: () -> Unit
) {
    // BackHandler catches the system back gesture while this screen is in composition and sends it
    // to the same onBack as the header button, so both ways out behave alike.
    BackHandler(onBack = onBack)
    // The State object is kept as well as its delegated value because it is handed to the item
    // content below, which then gets the live State instead of a Boolean copied at this
    // recomposition.
    val isDarkState = viewModel.isDarkMode.collectAsState()
    val isDark by isDarkState
    // The keys compared against this value are "VIDEO", "IMAGE" and "TEXT"; any other string falls
    // through to the video branches below.
    val selectedTab by viewModel.historyTab.collectAsState()
    val context = LocalContext.current

    // With an initial empty list, the first frame shows the empty placeholder until each flow
    // emits its first list.
    val imageHistory by viewModel.imageHistory.collectAsState(initial = emptyList())
    val textHistory by viewModel.textHistory.collectAsState(initial = emptyList())
    val videoHistory by viewModel.videoHistory.collectAsState(initial = emptyList())

    val bgBrush = if (isDark) {
        androidx.compose.ui.graphics.Brush.verticalGradient(listOf(SoftUITheme.BackgroundGradientTopDark, SoftUITheme.BackgroundGradientBottomDark))
    } else {
        androidx.compose.ui.graphics.Brush.verticalGradient(listOf(SoftUITheme.BackgroundGradientTopLight, SoftUITheme.BackgroundGradientBottomLight))
    }

    val cardBg = if (isDark) Color(0xFF242730) else Color.White
    val borderGlass = if (isDark) {
        androidx.compose.ui.graphics.Brush.verticalGradient(listOf(Color(0x33FFFFFF), Color(0x11FFFFFF)))
    } else {
        androidx.compose.ui.graphics.Brush.verticalGradient(listOf(Color(0xEEFFFFFF), Color(0x33A0C0E8)))
    }
    val headerBg = if (isDark) {
        androidx.compose.ui.graphics.Brush.verticalGradient(listOf(Color(0xFF242730), Color(0xFF1E2128), Color(0xFF16181E)))
    } else {
        androidx.compose.ui.graphics.Brush.verticalGradient(listOf(Color.White, Color(0xFFF3F7FD), Color(0xFFE8F1FC)))
    }

    // "IMAGE" selects the image list, "TEXT" the text list, and every other key, including
    // "VIDEO", the video list. A key outside the three would show the video list while no tab
    // looks active, since isActive tests exact equality.
    val currentListOfItems = when (selectedTab) {
        "IMAGE" -> imageHistory
        "TEXT" -> textHistory
        else -> videoHistory
    }

    Column(
        modifier = Modifier
            .fillMaxSize()
            .background(bgBrush),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        // Top app bar container
        Box(
            modifier = Modifier
                .fillMaxWidth()
                .shadow(if (isDark) 2.dp else 1.dp, RoundedCornerShape(bottomStart = 20.dp, bottomEnd = 20.dp), ambientColor = SoftUITheme.shadowDark)
                .clip(RoundedCornerShape(bottomStart = 20.dp, bottomEnd = 20.dp))
                .background(headerBg)
                .statusBarsPadding()
                .padding(horizontal = 14.dp, vertical = 12.dp),
            contentAlignment = Alignment.TopStart
        ) {
            // SpaceBetween pins the back-and-title group to the start and the clear button to the
            // end; when the clear button is hidden the group simply stays at the start.
            Row(
                modifier = Modifier.fillMaxWidth(),
                verticalAlignment = Alignment.CenterVertically,
                horizontalArrangement = Arrangement.SpaceBetween
            ) {
                Row(
                    verticalAlignment = Alignment.CenterVertically
                ) {
                    // remember keeps one interaction source across recompositions, and with
                    // indication set to null the back button draws no ripple.
                    val backInteractionSource = remember { MutableInteractionSource() }
                    Box(
                        modifier = Modifier
                            .size(38.dp)
                            .shadow(3.dp, CircleShape, ambientColor = SoftUITheme.shadowDark)
                            .clip(CircleShape)
                            .background(androidx.compose.ui.graphics.Brush.linearGradient(listOf(Color.White, Color(0xFFE8F1FC))))
                            .border(1.dp, Color(0xEEFFFFFF), CircleShape)
                            .clickable(interactionSource = backInteractionSource, indication = null, onClick = onBack)
                            .testTag("history_back_button"),
                        contentAlignment = Alignment.Center
                    ) {
                        Icon(
                            imageVector = Icons.AutoMirrored.Filled.ArrowBack,
                            contentDescription = "Back",
                            tint = Color(0xFF1E3A5F),
                            modifier = Modifier.size(19.dp)
                        )
                    }
                    Spacer(Modifier.width(10.dp))
                    Text(
                        text = "History",
                        style = androidx.compose.ui.text.TextStyle(
                            brush = androidx.compose.ui.graphics.Brush.horizontalGradient(listOf(SoftUITheme.ButtonBlueStart, SoftUITheme.ButtonBlueEnd)),
                            fontSize = 22.sp,
                            fontWeight = FontWeight.ExtraBold,
                            letterSpacing = 0.2.sp
                        )
                    )
                }

                // The clear button appears only when the selected tab's list has items, so a clear
                // always targets a non-empty list of the tab on screen.
                if (currentListOfItems.isNotEmpty()) {
                    Box(
                        modifier = Modifier
                            .size(36.dp)
                            .clip(CircleShape)
                            .background(if (isDark) Color(0xFF332025) else Color(0xFFFFEBEE))
                            .clickable {
                                // The toast is shown right after the call returns without checking
                                // any result, and it embeds the raw key, for example "Cleared
                                // IMAGE history from device".
                                viewModel.clearHistory(selectedTab)
                                android.widget.Toast.makeText(context, "Cleared $selectedTab history from device", android.widget.Toast.LENGTH_SHORT).show()
                            },
                        contentAlignment = Alignment.Center
                    ) {
                        Icon(
                            imageVector = Icons.Default.DeleteOutline,
                            contentDescription = "Clear",
                            tint = Color(0xFFE53935),
                            modifier = Modifier.size(18.dp)
                        )
                    }
                }
            }
        }

        // Tab Swap Row (VIDEO / IMAGE / TEXT)
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .padding(horizontal = 14.dp, vertical = 10.dp),
            horizontalArrangement = Arrangement.spacedBy(8.dp),
            verticalAlignment = Alignment.Top
        ) {
            // Each Triple is the key written to historyTab, the visible label and the icon, and
            // the list order is the left-to-right order of the tabs.
            val tabs = listOf(
                Triple("VIDEO", "Video", Icons.Default.Videocam),
                Triple("IMAGE", "Image", Icons.Default.Image),
                Triple("TEXT", "Text", Icons.Default.Article)
            )

            for ((tabKey, label, icon) in tabs) {
                val isActive = selectedTab == tabKey
                // The count uses the same key-to-list mapping as currentListOfItems, so an active
                // tab's badge always matches the length of the list shown under it.
                val count = when (tabKey) {
                    "IMAGE" -> imageHistory.size
                    "TEXT" -> textHistory.size
                    else -> videoHistory.size
                }

                val tabBg = if (isActive) {
                    androidx.compose.ui.graphics.Brush.horizontalGradient(listOf(SoftUITheme.ButtonBlueStart, SoftUITheme.ButtonBlueEnd))
                } else {
                    androidx.compose.ui.graphics.Brush.verticalGradient(
                        if (isDark) listOf(Color(0xFF242730), Color(0xFF1E2128)) else listOf(Color.White, Color(0xFFF3F7FD))
                    )
                }
                
                // remember is called inside the loop, but the tab list is fixed, so the calls
                // occur in the same order on every composition and each tab keeps its own
                // interaction source.
                val tabInteraction = remember { MutableInteractionSource() }

                // weight(1f) gives the three tabs equal shares of the row width left after the two
                // 8dp gaps.
                Box(
                    modifier = Modifier
                        .weight(1f)
                        .height(44.dp)
                        .shadow(if (isActive) 3.dp else 1.dp, RoundedCornerShape(14.dp))
                        .clip(RoundedCornerShape(14.dp))
                        .background(tabBg)
                        .border(1.dp, if (isActive) Color.Transparent else (if (isDark) Color(0x22FFFFFF) else Color(0x33A0C0E8)), RoundedCornerShape(14.dp))
                        .clickable(interactionSource = tabInteraction, indication = null) { viewModel.historyTab.value = tabKey },
                    contentAlignment = Alignment.Center
                ) {
                    Row(verticalAlignment = Alignment.CenterVertically) {
                        Icon(
                            imageVector = icon,
                            contentDescription = label,
                            tint = if (isActive) Color.White else SoftUITheme.textDark,
                            modifier = Modifier.size(17.dp)
                        )
                        Spacer(Modifier.width(6.dp))
                        Text(
                            text = label,
                            color = if (isActive) Color.White else SoftUITheme.textDark,
                            fontSize = 13.sp,
                            fontWeight = if (isActive) FontWeight.Bold else FontWeight.SemiBold
                        )
                        // The count badge is hidden at zero; with three text entries the tab reads
                        // "Text (3)".
                        if (count > 0) {
                            Spacer(Modifier.width(4.dp))
                            Text(
                                text = "($count)",
                                color = if (isActive) Color.White.copy(alpha = 0.85f) else Color(0xFF0075FF),
                                fontSize = 11.sp,
                                fontWeight = FontWeight.Bold
                            )
                        }
                    }
                }
            }
        }

        // Content List
        if (currentListOfItems.isEmpty()) {
            // Empty state for the selected tab, shown in place of the list and filling the rest of
            // the column.
            Box(
                modifier = Modifier.fillMaxSize().padding(32.dp),
                contentAlignment = Alignment.Center
            ) {
                Column(
                    verticalArrangement = Arrangement.Top,
                    horizontalAlignment = Alignment.CenterHorizontally
                ) {
                    Icon(
                        Icons.Default.History,
                        contentDescription = "No History",
                        tint = SoftUITheme.textSecondary,
                        modifier = Modifier.size(56.dp)
                    )
                    Spacer(Modifier.height(14.dp))
                    // The heading uses the raw uppercase key, so the video tab shows "No VIDEO
                    // History".
                    Text(
                        text = "No $selectedTab History",
                        color = SoftUITheme.textDark,
                        fontSize = 18.sp,
                        fontWeight = FontWeight.Bold
                    )
                    Spacer(Modifier.height(4.dp))
                    Text(
                        text = "Posts and videos you view on Flikata are securely saved on your device's local storage.",
                        color = SoftUITheme.textSecondary,
                        fontSize = 13.sp,
                        textAlign = TextAlign.Center,
                        lineHeight = 18.sp
                    )
                }
            }
        } else {
            LazyColumn(
                modifier = Modifier.fillMaxSize(),
                contentPadding = PaddingValues(horizontal = 14.dp, vertical = 6.dp),
                verticalArrangement = Arrangement.spacedBy(10.dp)
            ) {
                // Each item gets a key through ItemKeyLookup, built from the current list and a
                // lambda that casts an element to ViewHistoryEntity and returns its id. Compose
                // requires keys to be unique within a lazy list, so two entries with the same id
                // would throw. The row body comes from HistoryItemContent, built from the list,
                // colours, view model and dark-mode State, then called with the item scope and
                // index i.
                items(currentListOfItems.size, key = ItemKeyLookup({ (it as ViewHistoryEntity).id }, currentListOfItems)) { i ->
                    HistoryItemContent(currentListOfItems, cardBg, borderGlass, viewModel, isDarkState)(this, i)
                }
            }
        }
    }
}

/**
 * Renders one history entry: a thumbnail or type icon, the author line, the title or content, the
 * time it was viewed and a delete button. Taps on the card call onClick and taps on the delete
 * button call onDelete.
 */
@Composable
internal fun HistoryItemCard(
    entity: ViewHistoryEntity,
    cardBg: Color,
    borderGlass: androidx.compose.ui.graphics.Brush,
    isDark: Boolean,
    onDelete: () -> Unit,
    onClick: () -> Unit
) {
    // The formatted string is rebuilt only when viewedAt changes, which is read as epoch
    // milliseconds through Date(long). The pattern gives an abbreviated month, the day, and a
    // 12-hour time with an AM/PM marker in the device's default locale. A locale change alone does
    // not rebuild the cached string.
    val dateString = androidx.compose.runtime.remember(entity.viewedAt) {
        val format = java.text.SimpleDateFormat("MMM d, hh:mm a", java.util.Locale.getDefault())
        format.format(java.util.Date(entity.viewedAt))
    }

    val cardInteraction = remember { MutableInteractionSource() }

    // The whole card is clickable, while the delete button nested inside has its own clickable
    // that takes its taps, so deleting does not also open the entry.
    Box(
        modifier = Modifier
            .fillMaxWidth()
            .shadow(if (isDark) 2.dp else 1.5.dp, RoundedCornerShape(16.dp), ambientColor = SoftUITheme.shadowDark)
            .clip(RoundedCornerShape(16.dp))
            .background(cardBg)
            .border(1.dp, borderGlass, RoundedCornerShape(16.dp))
            .clickable(interactionSource = cardInteraction, indication = null, onClick = onClick)
            .padding(12.dp),
        contentAlignment = Alignment.TopStart
    ) {
        Row(
            modifier = Modifier.fillMaxWidth(),
            verticalAlignment = Alignment.CenterVertically
        ) {
            // If there is a media Url thumbnail, preview it
            if (!entity.mediaUrl.isNullOrBlank()) {
                Box(
                    modifier = Modifier
                        .size(68.dp)
                        .clip(RoundedCornerShape(12.dp))
                        .background(if (isDark) Color(0xFF1E2128) else Color(0xFFF1F5F9)),
                    contentAlignment = Alignment.TopStart
                ) {
                    // Coil loads the URL asynchronously, and Crop scales the image to fill the
                    // 68dp square, trimming whatever overflows.
                    coil.compose.AsyncImage(
                        model = entity.mediaUrl,
                        contentDescription = "Media",
                        modifier = Modifier.fillMaxSize(),
                        contentScale = ContentScale.Crop
                    )
                    // The play overlay is drawn only for itemType "VIDEO" with a media URL, on top
                    // of the loaded thumbnail.
                    if (entity.itemType == "VIDEO") {
                        Box(
                            modifier = Modifier.fillMaxSize().background(Color(0x33000000)),
                            contentAlignment = Alignment.Center
                        ) {
                            Box(
                                modifier = Modifier.size(24.dp).clip(CircleShape).background(Color(0xCC000000)),
                                contentAlignment = Alignment.Center
                            ) {
                                Icon(Icons.Default.PlayArrow, contentDescription = "Play", tint = Color.White, modifier = Modifier.size(16.dp))
                            }
                        }
                    }
                }
            } else {
                // Type Icon container
                Box(
                    modifier = Modifier
                        .size(54.dp)
                        .clip(RoundedCornerShape(12.dp))
                        .background(if (isDark) Color(0xFF1E2128) else Color(0xFFEBF5FF)),
                    contentAlignment = Alignment.Center
                ) {
                    // Only "TEXT" gets the article icon; every other type, including a video
                    // without a media URL, gets the image icon.
                    Icon(
                        imageVector = if (entity.itemType == "TEXT") Icons.Default.Article else Icons.Default.Image,
                        contentDescription = "Type",
                        tint = Color(0xFF0075FF),
                        modifier = Modifier.size(26.dp)
                    )
                }
            }

            Spacer(Modifier.width(12.dp))

            // weight(1f) gives the text column only the width left after the thumbnail and the
            // delete button, so long text is cut off with an ellipsis rather than pushing the
            // button off the card.
            Column(
                modifier = Modifier.weight(1f),
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.Start
            ) {
                Row(verticalAlignment = Alignment.CenterVertically) {
                    // Avatar in mini
                    FlikataAvatar(entity.authorName, entity.authorAvatar, 20.dp)
                    Spacer(Modifier.width(6.dp))
                    // The author name is limited to one line so the verified badge stays on the
                    // same row.
                    Text(
                        text = entity.authorName,
                        color = SoftUITheme.textDark,
                        fontSize = 13.sp,
                        fontWeight = FontWeight.Bold,
                        maxLines = 1,
                        overflow = TextOverflow.Ellipsis
                    )
                    // The badge is added only for verified authors, with a 4dp gap before it.
                    if (entity.isVerified) {
                        Spacer(Modifier.width(4.dp))
                        VerifiedBadge(size = 13.dp)
                    }
                }

                Spacer(Modifier.height(3.dp))
                // titleOrContent is cut to two lines with an ellipsis, which keeps cards at a
                // similar height whatever the length of the content.
                Text(
                    text = entity.titleOrContent,
                    color = SoftUITheme.textDark,
                    fontSize = 13.5.sp,
                    fontWeight = FontWeight.Medium,
                    maxLines = 2,
                    overflow = TextOverflow.Ellipsis,
                    lineHeight = 17.sp
                )

                Spacer(Modifier.height(4.dp))
                // Shows the cached dateString from the top of this function, prefixed with
                // "Viewed:".
                Text(
                    text = "Viewed: $dateString",
                    color = SoftUITheme.textSecondary,
                    fontSize = 11.sp
                )
            }

            // The 30dp circle gives the 16dp delete icon a larger touch area, and tapping it only
            // calls onDelete, leaving the removal itself to the caller.
            Box(
                modifier = Modifier
                    .size(30.dp)
                    .clip(CircleShape)
                    .clickable { onDelete() },
                contentAlignment = Alignment.Center
            ) {
                Icon(
                    imageVector = Icons.Default.Delete,
                    contentDescription = "Remove",
                    tint = SoftUITheme.textSecondary,
                    modifier = Modifier.size(16.dp)
                )
            }
        }
    }
}
