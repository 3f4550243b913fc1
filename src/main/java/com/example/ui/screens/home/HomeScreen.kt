/*
 * Draws the home feed: a header, then a pull-to-refresh area holding either a shimmer placeholder
 * or a lazy list. The list shows a post composer row, a stories carousel, an upload progress card
 * while a post is uploading, and then the posts. HomeScreen reads all of its state from
 * MainViewModel flows and sends clicks back to the view model or to the caller's lambdas. A
 * launched effect waits until the feed has posts, scrolls to a highlighted post using the fixed
 * number of rows above the posts, and then clears the highlight. CreateStoryCard and StoryItemCard
 * draw the carousel cards, and storyBrush turns a text story's background id into a gradient;
 * storyBackgroundIds lists the ids it knows.
 */
package com.example.ui.screens.home

import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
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
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.LazyRow
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Add
import androidx.compose.material.icons.filled.PhotoLibrary
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.material3.pulltorefresh.PullToRefreshBox
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.draw.shadow
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import coil.compose.AsyncImage
import com.example.data.model.Story
import com.example.ui.components.FlikataAvatar
import com.example.ui.components.FlikataHeader
import com.example.ui.components.PostUploadPipeCard
import com.example.ui.components.ShimmerHomeFeed
import com.example.ui.components.SoftUITheme
import com.example.ui.theme.FlikataPrimary
import com.example.ui.viewmodel.MainViewModel
import com.example.ui.viewmodel.Screen

/**
 * Root composable of the home tab. Every value it shows is collected from MainViewModel, so a new
 * emission on any of those flows recomposes the screen. Post and menu clicks go to the caller.
 * Story creation is optional and does nothing unless onCreateStoryClick is supplied.
 */
@Composable
fun HomeScreen(
    viewModel: MainViewModel,
    onCreatePostClick: () -> Unit,
    onMenuClick: () -> Unit,
    onCreateStoryClick: () -> Unit = {},
) {
    // The State object itself is kept, not only its value, because it is handed unwrapped to
    // PostItemContent further down. The delegate on the next line reads the same state for this
    // screen's own use.
    val currentUserState = viewModel.currentUser.collectAsState()
    val currentUser by currentUserState
    val activePage by viewModel.activePage.collectAsState()
    val posts by viewModel.posts.collectAsState()
    val isRefreshing by viewModel.isRefreshing.collectAsState()
    val stories by viewModel.stories.collectAsState()
    val unreadNotifications by viewModel.unreadNotificationsCount.collectAsState()
    val postUploadState by viewModel.postUploadState.collectAsState()
    val highlightedPostId by viewModel.highlightedPostId.collectAsState()
    // The list state comes from the view model instead of being remembered here. The scroll
    // position therefore survives this composable leaving and re-entering composition, as long as
    // the view model keeps the same object.
    val listState = viewModel.homeListState

    // Keyed on the id and on the feed having loaded, so a link opened on a cold start scrolls once
    // the posts come; later changes to posts or the upload state do not restart it.
    LaunchedEffect(highlightedPostId, posts.isNotEmpty()) {
        // Copied into a local so the null and blank checks smart-cast; a delegated property cannot
        // be smart-cast.
        val pId = highlightedPostId
        if (pId != null && pId.isNotBlank() && posts.isNotEmpty()) {
            // Ids match with or without the "post_" prefix. For "post_42", normalizedId is "42",
            // and a post whose id is "42" or "post_42" matches. For "42", the same two ids match.
            val normalizedId = pId.removePrefix("post_")
            val index = posts.indexOfFirst { 
                it.id == pId || it.id == normalizedId || it.id == "post_$normalizedId" 
            }
            // When no post matches, nothing scrolls, but the highlight is still cleared below, so
            // a missing post is not retried.
            if (index != -1) {
                // Skip the composer and stories rows (and the upload card while uploading)
                val targetIdx = if (postUploadState.isUploading) index + 3 else index + 2
                // Suspends until the animation finishes, so the clear below runs only after the
                // scroll ends or is cancelled.
                listState.animateScrollToItem(targetIdx)
            }
            // Cleared only inside the posts-not-empty branch. An id that arrives before the feed
            // loads therefore stays pending until posts appear.
            viewModel.clearHighlightedPost()
        }
    }

    // Falls back to an empty string when there is no user or no picture. CreateStoryCard treats a
    // blank value as missing and shows its placeholder avatar.
    val userProfilePic = currentUser?.profilePic ?: ""

    val backgroundColor = MaterialTheme.colorScheme.background
    val cardSurfaceColor = MaterialTheme.colorScheme.surface
    val textSubColor = MaterialTheme.colorScheme.onSurfaceVariant

    Column(
        modifier = Modifier
            .fillMaxSize()
            .background(
                brush = Brush.verticalGradient(
                    colors = listOf(
                        SoftUITheme.backgroundGradientTop,
                        SoftUITheme.backgroundGradientBottom
                    )
                )
            ),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        // Theme-dependent colours and shapes are computed once here and shared by the composer row
        // and the stories row, so both cards look the same.
        val isDarkTheme = SoftUITheme.isDark
        val cardStart = SoftUITheme.surfaceCard
        val innerStart = if (isDarkTheme) Color(0xFF1E2128) else Color(0xFFF3F7FD)
        val depthBorder = if (isDarkTheme) {
            Brush.verticalGradient(listOf(Color(0x33FFFFFF), Color(0x11FFFFFF)))
        } else {
            Brush.verticalGradient(listOf(Color(0xEEFFFFFF), Color(0x33A0C0E8)))
        }
        // The outer cards use 18 dp corners. The pill is 42 dp tall, so its 21 dp radius is half
        // its height and both ends come out fully round.
        val rowCardShape = RoundedCornerShape(18.dp)
        val innerPillShape = RoundedCornerShape(21.dp)

        // Top header bar with search, notifications and menu
        FlikataHeader(
            notificationsCount = unreadNotifications,
            onSearchClick = { viewModel.navigateTo(Screen.SEARCH) },
            onNotificationsClick = { viewModel.navigateTo(Screen.NOTIFICATIONS) },
            onSidebarClick = onMenuClick
        )

        // Pull-to-Refresh Wrapper
        PullToRefreshBox(
            isRefreshing = isRefreshing,
            onRefresh = { viewModel.refreshFeed() },
            modifier = Modifier.fillMaxSize()
        ) {
            // The shimmer replaces the list only for a refresh with no posts yet. A refresh with
            // posts already loaded keeps the list visible under the pull indicator.
            if (isRefreshing && posts.isEmpty()) {
                // Shimmer loading placeholders
                ShimmerHomeFeed()
            } else {
                // Item order here is what the scroll offset in the launched effect relies on.
                // Header rows use fixed string keys, and posts are keyed as "post_" plus their id.
                // Lazy lists reject duplicate keys, so two posts with the same id would fail here.
                LazyColumn(
                    modifier = Modifier.fillMaxSize(),
                    state = listState,
                    contentPadding = PaddingValues(bottom = 70.dp),
                    verticalArrangement = Arrangement.spacedBy(6.dp)
                ) {
                    // 1. Top Composer (What's on your mind?)
                    item(key = "home_composer_header") {
                        // The shadow is drawn before the clip and with clip = false, so it spreads
                        // outside the rounded shape. The border comes after the background so it
                        // paints on top of the fill.
                        Box(
                            modifier = Modifier
                                .fillMaxWidth()
                                .padding(horizontal = 10.dp, vertical = 4.dp)
                                .shadow(elevation = 2.dp, shape = rowCardShape, clip = false, ambientColor = SoftUITheme.shadowDark, spotColor = SoftUITheme.shadowDark)
                                .clip(rowCardShape)
                                .background(cardStart)
                                .border(1.dp, depthBorder, rowCardShape)
                        ) {
                            Row(
                                modifier = Modifier
                                    .fillMaxWidth()
                                    .padding(horizontal = 14.dp, vertical = 10.dp),
                                verticalAlignment = Alignment.CenterVertically,
                                horizontalArrangement = Arrangement.Start
                            ) {
                                // Inject active profile picture (User or Page)
                                val displayPic = activePage?.logoUrl ?: currentUser?.profilePic
                                // Falls back to "User" so the avatar always has a name to draw
                                // from when there is no image.
                                val displayName = activePage?.name ?: currentUser?.fullName ?: "User"

                                Box(
                                    modifier = Modifier.clickable {
                                        // The avatar opens the page's profile while acting as a
                                        // page. Otherwise it opens the user's profile, passing an
                                        // empty id when there is no current user.
                                        if (activePage != null) {
                                            viewModel.openPageProfile(activePage!!)
                                        } else {
                                            viewModel.openUserProfile(currentUser?.id ?: "")
                                        }
                                    }
                                ) {
                                    FlikataAvatar(
                                        name = displayName,
                                        imageUrl = displayPic,
                                        size = 40.dp
                                    )
                                }

                                Spacer(modifier = Modifier.width(10.dp))

                                // Premium Text Trigger Box
                                Box(
                                    modifier = Modifier
                                        .weight(1f)
                                        .height(42.dp)
                                        .clip(innerPillShape)
                                        .background(innerStart)
                                        .border(
                                            width = 1.dp,
                                            brush = if (isDarkTheme) {
                                                Brush.verticalGradient(listOf(Color(0x22FFFFFF), Color(0x08FFFFFF)))
                                            } else {
                                                Brush.verticalGradient(listOf(Color(0x66A0C0E8), Color(0xEEFFFFFF)))
                                            },
                                            shape = innerPillShape
                                        )
                                        .clickable { onCreatePostClick() }
                                        .padding(horizontal = 14.dp),
                                    contentAlignment = Alignment.CenterStart
                                ) {
                                    // The placeholder names the page when posting as one, which
                                    // tells the user whose identity the composer will use.
                                    Text(
                                        text = if (activePage != null) "Write as ${activePage!!.name}..." else "What's on your mind?",
                                        color = SoftUITheme.textSecondary,
                                        fontSize = 14.sp,
                                        fontWeight = FontWeight.Medium,
                                        maxLines = 1
                                    )
                                }

                                Spacer(modifier = Modifier.width(10.dp))

                                // Gallery icon action
                                Box(
                                    modifier = Modifier
                                        .size(38.dp)
                                        .shadow(elevation = 2.dp, shape = CircleShape)
                                        .clip(CircleShape)
                                        .background(if (isDarkTheme) Color(0xFF1E2D22) else Color(0xFFE8F7EC))
                                        .border(1.dp, Color(0x3345BD62), CircleShape)
                                        .clickable { onCreatePostClick() },
                                    contentAlignment = Alignment.Center
                                ) {
                                    // Both the pill and this gallery button call
                                    // onCreatePostClick; this row has no separate gallery
                                    // callback.
                                    Icon(
                                        imageVector = Icons.Default.PhotoLibrary,
                                        contentDescription = "Gallery",
                                        modifier = Modifier.size(20.dp),
                                        tint = Color(0xFF45BD62) // Green Image Icon Hue
                                    )
                                }
                            }
                        }
                    }

                    // 2. Premium Stories Carousel Row
                    item(key = "home_stories_row_header") {
                        Box(
                            modifier = Modifier
                                .fillMaxWidth()
                                .padding(horizontal = 10.dp, vertical = 2.dp)
                                .shadow(elevation = 2.dp, shape = rowCardShape, clip = false, ambientColor = SoftUITheme.shadowDark, spotColor = SoftUITheme.shadowDark)
                                .clip(rowCardShape)
                                .background(cardStart)
                                .border(1.dp, depthBorder, rowCardShape)
                        ) {
                            // Scrolls horizontally inside a vertical LazyColumn item, so the two
                            // lists scroll on different axes and do not compete for the same
                            // gesture.
                            LazyRow(
                                contentPadding = PaddingValues(horizontal = 10.dp, vertical = 10.dp),
                                horizontalArrangement = Arrangement.spacedBy(8.dp)
                            ) {
                                // Add Story Card
                                item(key = "create_story_card_item") {
                                    // Always the first card in the carousel, shown even when there
                                    // are no stories.
                                    CreateStoryCard(
                                        profilePic = userProfilePic,
                                        onClick = onCreateStoryClick
                                    )
                                }

                                // Render All Story Contents
                                val mStories = stories.filter { it.id != "story_create" }
                                // Entries with the id "story_create" are left out, because the
                                // create card above already fills that slot. The lambda passed to
                                // StoryItemKey maps each story to its id, so two stories sharing
                                // an id would produce duplicate keys.
                                items(
                                    mStories.size,
                                    key = StoryItemKey({ _, st -> (st as Story).id }, mStories),
                                    contentType = StoryItemContentType(mStories)
                                ) { i -> HomeStoryItemContent(mStories, viewModel)(this, i) }
                            }
                        }
                    }

                    // 3. Global Post Upload In-Progress Pipe Card
                    if (postUploadState.isUploading) {
                        // This item exists only during an upload, which is why the scroll target
                        // in the launched effect shifts by one while it is shown. Its fixed key
                        // keeps it stable across recompositions.
                        item(key = "home_upload_pipe_active") {
                            PostUploadPipeCard(
                                postState = postUploadState,
                                authorAvatar = userProfilePic
                            )
                            // Sits inside the item, so it adds 4 dp below the upload card on top
                            // of the list's 6 dp spacing between items.
                            Spacer(modifier = Modifier.height(4.dp))
                        }
                    }

                    // 4. Real Post Feed Items
                    items(
                        posts.size,
                        key = PostItemKey({ _, p -> "post_${p.id}" }, posts),
                        contentType = PostItemContentType(posts)
                    ) { i -> PostItemContent(posts, viewModel, currentUserState)(this, i) }
                }
            }
        }
    }
}

/**
 * The carousel's first card. It shows the user's picture cropped into a preview area above a
 * label, with a round plus stamp drawn over the seam between them. Tapping anywhere on the card
 * calls onClick.
 */
@Composable
private fun CreateStoryCard(profilePic: String, onClick: () -> Unit) {
    val isDarkTheme = SoftUITheme.isDark
    val cardBase = if (isDarkTheme) Color(0xFF1E2128) else Color(0xFFF9FAFC)
    val depthBorder = if (isDarkTheme) Color(0x33FFFFFF) else Color(0x1F000000)
    val shape = RoundedCornerShape(14.dp)

    // The whole 108 by 170 dp card is clickable. The test tag lets UI tests find it without
    // relying on its text.
    Box(
        modifier = Modifier
            .width(108.dp)
            .height(170.dp)
            .clip(shape)
            .background(cardBase)
            .border(1.dp, depthBorder, shape)
            .clickable(onClick = onClick)
            .testTag("create_story_card")
    ) {
        // The 0.68 and 0.32 weights split the 170 dp height into about 115.6 dp of preview and
        // 54.4 dp of label area.
        Column(
            modifier = Modifier.fillMaxSize(),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {
            // Preview block
            Box(
                modifier = Modifier
                    .fillMaxWidth()
                    .weight(0.68f)
                    .background(if (isDarkTheme) Color(0xFF16181E) else Color(0xFFE8F1FC)),
                contentAlignment = Alignment.Center
            ) {
                // A blank string, such as the empty fallback from HomeScreen, shows a placeholder
                // avatar named "Me" instead of loading an image.
                if (profilePic.isNotBlank()) {
                    AsyncImage(
                        model = profilePic,
                        contentDescription = "Create Story Avatar",
                        modifier = Modifier.fillMaxSize(),
                        contentScale = ContentScale.Crop
                    )
                } else {
                    FlikataAvatar(name = "Me", imageUrl = null, size = 48.dp)
                }

                // Gradient overlaid on preview bottom to transition into base
                Box(
                    modifier = Modifier
                        .fillMaxWidth()
                        .height(30.dp)
                        .align(Alignment.BottomCenter)
                        .background(
                            Brush.verticalGradient(
                                listOf(Color.Transparent, cardBase.copy(alpha = 0.7f))
                            )
                        )
                )
            }

            // Description Text Base
            Box(
                modifier = Modifier
                    .fillMaxWidth()
                    .weight(0.32f)
                    .background(cardBase),
                contentAlignment = Alignment.Center
            ) {
                // The 10 dp top padding pushes the label down, clear of the plus stamp that
                // overlaps the top of this area.
                Text(
                    text = "Create story",
                    color = if (isDarkTheme) Color(0xFFF0F2F5) else Color(0xFF1E293B),
                    fontSize = 12.sp,
                    fontWeight = FontWeight.Bold,
                    modifier = Modifier.padding(top = 10.dp)
                )
            }
        }

        // Plus Stamp
        Box(
            modifier = Modifier
                .align(Alignment.BottomCenter)
                .padding(bottom = 36.dp)
                .size(34.dp)
                .clip(CircleShape)
                .background(
                    Brush.verticalGradient(
                        listOf(SoftUITheme.ButtonBlueStart, SoftUITheme.ButtonBlueEnd)
                    )
                )
                .border(2.5.dp, cardBase, CircleShape),
            contentAlignment = Alignment.Center
        ) {
            // The stamp box around this icon sits 36 dp above the card bottom and is 34 dp tall,
            // so it covers 36 to 70 dp from the bottom. That straddles the seam at about 54 dp
            // where the two weighted areas meet. Its 2.5 dp border in cardBase draws a ring that
            // blends into the card.
            Icon(
                imageVector = Icons.Default.Add,
                contentDescription = "Add Story",
                tint = Color.White,
                modifier = Modifier.size(20.dp)
            )
        }
    }
}

/**
 * Draws one story in the carousel. A story with non-blank text is shown as that text on a gradient
 * chosen by its background id; any other story is shown as its cropped image. The author's avatar
 * and name are overlaid in the corners, and the dark grey fill shows wherever the content does not
 * cover the card.
 */
@Composable
internal fun StoryItemCard(
    story: Story,
    onClick: () -> Unit
) {
    Box(
        modifier = Modifier
            .width(105.dp)
            .height(165.dp)
            .clip(RoundedCornerShape(12.dp))
            .background(Color.DarkGray)
            .clickable(onClick = onClick)
    ) {
        // Main Image content
        if (!story.textContent.isNullOrBlank()) {
            // An unknown or null background id still yields a gradient, because storyBrush falls
            // back to its default branch.
            val bgBrush = storyBrush(story.backgroundColor)
            Box(
                modifier = Modifier
                    .fillMaxSize()
                    .background(bgBrush)
                    .padding(horizontal = 8.dp),
                contentAlignment = Alignment.Center
            ) {
                // Long text is cut at four lines with an ellipsis, so it cannot overflow the 165
                // dp card.
                Text(
                    text = story.textContent,
                    color = Color.White,
                    fontSize = 11.sp,
                    fontWeight = FontWeight.Bold,
                    textAlign = TextAlign.Center,
                    maxLines = 4,
                    overflow = TextOverflow.Ellipsis
                )
            }
        } else {
            // Used whenever the text is null or blank. The image is cropped to fill the whole
            // card.
            AsyncImage(
                model = story.storyImage,
                contentDescription = story.authorName,
                modifier = Modifier.fillMaxSize(),
                contentScale = ContentScale.Crop
            )
        }

        // Avatar badge overlay at top left corner
        AsyncImage(
            model = story.authorAvatar,
            contentDescription = story.authorName,
            modifier = Modifier
                .padding(8.dp)
                .size(34.dp)
                .align(Alignment.TopStart)
                .clip(CircleShape)
                .border(2.dp, FlikataPrimary, CircleShape),
            contentScale = ContentScale.Crop
        )

        // Author name label
        Text(
            text = story.authorName,
            color = Color.White,
            fontSize = 12.sp,
            fontWeight = FontWeight.Bold,
            modifier = Modifier
                .align(Alignment.BottomStart)
                .padding(8.dp),
            maxLines = 2,
            overflow = TextOverflow.Ellipsis
        )
    }
}

/** The background ids of text stories; the story viewer and the story composer use them too. */
internal val storyBackgroundIds = listOf("gradient_blue", "purple", "orange", "teal", "crimson", "black")

/**
 * Maps each id in storyBackgroundIds to its own two-colour vertical gradient. Any other value,
 * including null, gets the default gradient in the else branch. Adding a background means adding
 * it both to the list above and as a branch here; otherwise the new id silently falls through to
 * the default.
 */
internal fun storyBrush(backgroundColor: String?): Brush =
    when (backgroundColor) {
        "gradient_blue" -> Brush.verticalGradient(listOf(Color(0xFF00B0FF), Color(0xFF0044FF)))
        "purple" -> Brush.verticalGradient(listOf(Color(0xFF8E24AA), Color(0xFF4A148C)))
        "orange" -> Brush.verticalGradient(listOf(Color(0xFFFF6D00), Color(0xFFD50000)))
        "teal" -> Brush.verticalGradient(listOf(Color(0xFF00BFA5), Color(0xFF004D40)))
        "crimson" -> Brush.verticalGradient(listOf(Color(0xFFFF1744), Color(0xFF880E4F)))
        "black" -> Brush.verticalGradient(listOf(Color(0xFF212121), Color(0xFF000000)))
        else -> Brush.verticalGradient(listOf(Color(0xFF1877F2), Color(0xFF0D47A1)))
    }
