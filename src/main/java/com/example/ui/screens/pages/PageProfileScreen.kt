/*
 * Renders the profile screen for one page: a fixed header with back and switch controls, then a
 * scrolling body with cover, logo, action buttons and four tabs (posts, about, photos, videos).
 * All data comes from MainViewModel flows collected as Compose state, so any emission recomposes
 * the screen and recomputes the derived values, such as whether this page is the active profile
 * and which posts belong to it. User actions go back to the model: switchProfile enters or leaves
 * page mode, setShowComposer opens the composer, and two media pickers feed updatePage. The
 * top-level helpers below wrap the same model calls, and profileTabs and profileTabIndicator share
 * one MutableIntState for the selected tab.
 */
package com.example.ui.screens.pages

import android.net.Uri
import androidx.activity.compose.BackHandler
import androidx.activity.compose.ManagedActivityResultLauncher
import androidx.activity.compose.rememberLauncherForActivityResult
import androidx.activity.result.PickVisualMediaRequest
import androidx.activity.result.contract.ActivityResultContracts
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.offset
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.statusBarsPadding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.grid.GridCells
import androidx.compose.foundation.lazy.grid.LazyVerticalGrid
import androidx.compose.foundation.lazy.grid.items
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.ArrowBack
import androidx.compose.material.icons.filled.Check
import androidx.compose.material.icons.filled.Email
import androidx.compose.material.icons.filled.Flag
import androidx.compose.material.icons.filled.Language
import androidx.compose.material.icons.filled.Panorama
import androidx.compose.material.icons.filled.Person
import androidx.compose.material.icons.filled.Phone
import androidx.compose.material.icons.filled.PhotoLibrary
import androidx.compose.material.icons.filled.PostAdd
import androidx.compose.material.icons.filled.SwapHoriz
import androidx.compose.material3.Icon
import androidx.compose.material3.Tab
import androidx.compose.material3.TabPosition
import androidx.compose.material3.TabRow
import androidx.compose.material3.TabRowDefaults
import androidx.compose.material3.TabRowDefaults.tabIndicatorOffset
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.draw.shadow
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import coil.compose.AsyncImage
import com.example.data.model.FlikataPage
import com.example.ui.components.FlikataAvatar
import com.example.ui.components.PostCard
import com.example.ui.components.SoftUITheme
import com.example.ui.components.VerifiedBadge
import com.example.ui.theme.flikataPrimary
import com.example.ui.viewmodel.MainViewModel
import com.example.ui.viewmodel.Screen

/**
 * Takes the page to display, the shared view model, and onBack. onBack is reached both from the
 * system back gesture and from the header arrow. Nothing here changes page directly, so edits made
 * through the model show up only if the caller passes in an updated page.
 */
@Composable
fun PageProfileScreen(
    page: FlikataPage,
    model: MainViewModel,
    onBack: () -> Unit
) {
    // While this composable is in composition, the system back press goes to onBack instead of the
    // default back dispatch. BackHandler is enabled by default, so this applies for the whole life
    // of the screen.
    BackHandler { onBack() }

    // Each collectAsState subscribes for as long as this composition lives. Reading the delegated
    // values below registers state reads, so any of the four flows emitting recomposes the whole
    // function and recomputes everything derived from them.
    val isDarkMode by model.isDarkMode.collectAsState()
    val activePage by model.activePage.collectAsState()
    val currentUser by model.currentUser.collectAsState()
    val posts by model.posts.collectAsState()

    val context = LocalContext.current

    // This is true only when a page is active and its id equals this page's id. When activePage is
    // null, the safe call yields null, and null never equals page.id, so the result is false and
    // the screen shows its "Switch" state.
    val isActiveSelected = activePage?.id == page.id
    // Plain remember keeps the tab across recompositions but not across leaving composition or a
    // configuration change, so it resets to Posts. The value must stay between 0 and 3, because
    // the indicator indexes tabPositions with it.
    var selectedTabIndex by remember { mutableIntStateOf(0) } // 0: Posts, 1: About, 2: Photos, 3: Videos
    // The order of these titles fixes each tab's index. That index is what the when branches
    // further down match on, so reordering or adding a title needs the same change there.
    val tabs = listOf("Posts", "About", "Photos", "Videos")

    // Media pickers, launched by the Photo and Cover buttons
    val logoLauncher = rememberLauncherForActivityResult(
        contract = ActivityResultContracts.PickVisualMedia()
    ) { uri ->
        if (uri != null) {
            // The picker calls back with null when the user cancels, so only a real pick updates
            // the page. The URI's string form becomes the logo value that AsyncImage later loads.
            // The success message is handed to the model with the update.
            model.updatePage(page.id, logoUrl = uri.toString(), successMsg = "Page Logo Updated")
        }
    }

    // This is a second launcher with the same contract rather than a shared one. Each
    // rememberLauncherForActivityResult registration has its own callback, which is how a pick
    // from the Cover button lands in bannerUrl and not in logoUrl.
    val bannerLauncher = rememberLauncherForActivityResult(
        contract = ActivityResultContracts.PickVisualMedia()
    ) { uri ->
        if (uri != null) {
            // As with the logo, a cancelled pick yields null and leaves the current cover
            // untouched.
            model.updatePage(page.id, bannerUrl = uri.toString(), successMsg = "Cover Photo Updated")
        }
    }

    // Filter posts for this specific page
    val pagePosts = remember(posts, page.id, page.name) {
        // A post belongs to this page if any one of three tests holds: its pageId matches; its
        // userId is "page_" followed by this page's id (for a page id of 7, the userId "page_7");
        // or it was authored under a "page_" userId with this page's name. The list keeps the
        // feed's order, and it is recomputed only when the posts list, the id or the name changes.
        posts.filter { it.pageId == page.id || it.userId == "page_${page.id}" || (it.authorName == page.name && it.userId.startsWith("page_")) }
    }

    // These colours are picked on every recomposition from isDarkMode, so toggling dark mode in
    // the model restyles the screen at once.
    val backgroundBrush = if (isDarkMode)
        Brush.verticalGradient(listOf(Color(0xFF121418), Color(0xFF181A20)))
    else
        Brush.verticalGradient(listOf(Color(0xFFF4F8FD), Color(0xFFE8F1FC)))
    // This is shared by the TabRow container and every card in the tab content, so the tab strip
    // and the cards always match.
    val cardColor = if (isDarkMode) Color(0xFF242730) else Color.White
    // This gradient outlines the composer prompt card and the About card.
    val cardBorderBrush = if (isDarkMode)
        Brush.verticalGradient(listOf(Color(0x33FFFFFF), Color(0x11FFFFFF)))
    else
        Brush.verticalGradient(listOf(Color(0xEEFFFFFF), Color(0x33A0C0E8)))

    // The outer column stacks the non-scrolling header above the scrolling body, so the back
    // button and switch badge stay visible while the content scrolls.
    Column(
        modifier = Modifier
            .fillMaxSize()
            .background(backgroundBrush),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {

        // Header
        Box(
            modifier = Modifier
                .fillMaxWidth()
                .shadow(
                    elevation = if (isDarkMode) 2.dp else 1.dp,
                    shape = RoundedCornerShape(bottomStart = 20.dp, bottomEnd = 20.dp),
                    ambientColor = SoftUITheme.shadowDark
                )
                .clip(RoundedCornerShape(bottomStart = 20.dp, bottomEnd = 20.dp))
                .background(if (isDarkMode) Color(0xFF1E2128) else Color.White)
                .statusBarsPadding()
                .padding(horizontal = 14.dp, vertical = 10.dp),
            contentAlignment = Alignment.TopStart
        ) {
            // SpaceBetween pins the back-and-title group to the start and the switch badge to the
            // end, whatever the width of the title.
            Row(
                modifier = Modifier.fillMaxWidth(),
                horizontalArrangement = Arrangement.SpaceBetween,
                verticalAlignment = Alignment.CenterVertically
            ) {
                Row(verticalAlignment = Alignment.CenterVertically) {
                    // The circle is clipped before clickable is applied, so the press ripple is
                    // bounded to the 36dp circle rather than a square.
                    Box(
                        modifier = Modifier
                            .size(36.dp)
                            .shadow(2.dp, CircleShape, ambientColor = SoftUITheme.shadowDark)
                            .clip(CircleShape)
                            .background(if (isDarkMode) Color(0xFF2C303A) else Color(0xFFF0F4F8))
                            .clickable { onBack() },
                        contentAlignment = Alignment.Center
                    ) {
                        Icon(
                            Icons.AutoMirrored.Filled.ArrowBack,
                            contentDescription = "Back",
                            modifier = Modifier.size(19.dp),
                            tint = SoftUITheme.textDark
                        )
                    }
                    Spacer(modifier = Modifier.width(12.dp))
                    // This title repeats the page name shown again in larger type below the cover.
                    Text(
                        text = page.name,
                        color = SoftUITheme.textDark,
                        fontSize = 18.sp,
                        fontWeight = FontWeight.Bold
                    )
                }

                // Switch to Page / Status Badge / Exit Badge
                Box(
                    modifier = Modifier
                        .clip(RoundedCornerShape(12.dp))
                        .background(if (isActiveSelected) Color(0xFFE8F5E9) else Color(0xFFE3F2FD))
                        .clickable {
                            // The flag was read at composition time. After switchProfile
                            // the activePage flow emits, the screen recomposes, and
                            // the label and colours flip.
                            // Exits page mode back to the personal profile, or switches into it.
                            toggleProfileSwitch(isActiveSelected, model, page)
                        }
                        .padding(horizontal = 10.dp, vertical = 6.dp)
                ) {
                    // The icon tint, the label and the badge background all switch on the same
                    // isActiveSelected flag, so they always change together.
                    Row(verticalAlignment = Alignment.CenterVertically) {
                        Icon(
                            Icons.Filled.SwapHoriz,
                            contentDescription = "Switch",
                            modifier = Modifier.size(16.dp),
                            tint = if (isActiveSelected) Color(0xFF2E7D32) else SoftUITheme.primaryBlue
                        )
                        Spacer(modifier = Modifier.width(4.dp))
                        // "Active" means this page is the current profile. Tapping the badge in
                        // that state leaves page mode rather than doing nothing.
                        Text(
                            if (isActiveSelected) "Active" else "Switch",
                            color = if (isActiveSelected) Color(0xFF2E7D32) else SoftUITheme.primaryBlue,
                            fontSize = 12.sp,
                            fontWeight = FontWeight.Bold
                        )
                    }
                }
            }
        }

        // Padding applied after verticalScroll sits inside the scrolled content, so the 70dp
        // bottom space appears only after the last tab item. It does not shrink the viewport.
        Column(
            modifier = Modifier
                .fillMaxSize()
                .verticalScroll(rememberScrollState())
                .padding(bottom = 70.dp)
        ) {
            // Banner and Avatar Header Section
            Box(
                modifier = Modifier
                    .fillMaxWidth()
                    .height(210.dp)
            ) {
                // Cover Photo background
                Box(
                    modifier = Modifier
                        .fillMaxWidth()
                        .height(160.dp)
                        .background(
                            brush = Brush.linearGradient(
                                colors = if (isDarkMode)
                                    listOf(Color(0xFF2C3240), Color(0xFF1E222A))
                                else
                                    listOf(SoftUITheme.primaryBlue, SoftUITheme.tertiaryBlue)
                            )
                        )
                ) {
                    // The cover image is drawn only for a non-blank URL. Otherwise the gradient
                    // behind it shows. Crop fills the 160dp strip without letterboxing.
                    if (!page.bannerUrl.isNullOrBlank()) {
                        AsyncImage(
                            model = page.bannerUrl,
                            contentDescription = "Cover",
                            modifier = Modifier.fillMaxSize(),
                            contentScale = ContentScale.Crop
                        )
                    }
                }

                // Page Avatar directly overlaid against bottom
                Box(
                    modifier = Modifier
                        .align(Alignment.BottomStart)
                        .offset(x = 18.dp, y = 0.dp)
                        .size(88.dp)
                        .shadow(4.dp, CircleShape)
                        .clip(CircleShape)
                        .background(if (isDarkMode) Color(0xFF1E2128) else Color.White)
                        .border(3.dp, if (isDarkMode) Color(0xFF242730) else Color.White, CircleShape),
                    contentAlignment = Alignment.Center
                ) {
                    // The 210dp box holds a 160dp cover, and the 88dp avatar is aligned to its
                    // bottom. So the avatar's top sits at 210 − 88 = 122dp and overlaps the cover
                    // by 160 − 122 = 38dp. The 18dp x offset matches the details padding below, so
                    // the avatar lines up with the name text.
                    if (!page.logoUrl.isNullOrBlank()) {
                        AsyncImage(
                            model = page.logoUrl,
                            contentDescription = page.name,
                            modifier = Modifier.fillMaxSize(),
                            contentScale = ContentScale.Crop
                        )
                    } else {
                        // With no logo, FlikataAvatar is given a null image and the page name at
                        // 84dp, so it fits inside the 88dp circle and its 3dp border.
                        FlikataAvatar(
                            imageUrl = null,
                            name = page.name,
                            size = 84.dp
                        )
                    }
                }
            }

            // Details Row
            Column(
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(horizontal = 18.dp, vertical = 8.dp)
            ) {
                // Page Info
                Row(verticalAlignment = Alignment.CenterVertically) {
                    // The name here uses larger, heavier type than the header title. The verified
                    // badge follows on the same row only for verified pages.
                    Text(
                        page.name,
                        color = SoftUITheme.textDark,
                        fontSize = 22.sp,
                        fontWeight = FontWeight.ExtraBold
                    )
                    if (page.isVerified) {
                        Spacer(modifier = Modifier.width(6.dp))
                        VerifiedBadge(size = 20.dp)
                    }
                }
                Spacer(modifier = Modifier.height(2.dp))
                // The values are interpolated as-is with no formatting. For example, a page with
                // 1500 followers and 20 likes reads "… · 1500 followers · 20 likes".
                Text(
                    text = "${page.category} · ${page.followersCount} followers · ${page.likesCount} likes",
                    color = SoftUITheme.textSecondary,
                    fontSize = 13.sp,
                    fontWeight = FontWeight.Medium
                )
                // isNotBlank also hides a bio made only of whitespace, and its spacer goes with
                // it, so no gap is left.
                if (page.bio.isNotBlank()) {
                    Spacer(modifier = Modifier.height(6.dp))
                    Text(
                        text = page.bio,
                        color = SoftUITheme.textDark,
                        fontSize = 13.5.sp,
                        lineHeight = 18.sp
                    )
                }

                Spacer(modifier = Modifier.height(14.dp))

                // Page Control Actions
                Row(
                    modifier = Modifier.fillMaxWidth(),
                    horizontalArrangement = Arrangement.spacedBy(10.dp),
                    verticalAlignment = Alignment.Top
                ) {
                    // Switch Button
                    val interactionSource1 = remember { MutableInteractionSource() }
                    // weight(1f) splits the row equally with Create Post. indication = null
                    // removes the press ripple, so a tap gives no visual feedback until the model
                    // emits and the label changes.
                    Box(
                        modifier = Modifier
                            .weight(1f)
                            .height(44.dp)
                            .shadow(2.dp, RoundedCornerShape(12.dp))
                            .clip(RoundedCornerShape(12.dp))
                            .background(
                                brush = if (isActiveSelected)
                                    Brush.horizontalGradient(listOf(Color(0xFF2E7D32), Color(0xFF388E3C)))
                                else Brush.horizontalGradient(listOf(SoftUITheme.ButtonBlueStart, SoftUITheme.ButtonBlueEnd))
                            )
                            .clickable(interactionSource = interactionSource1, indication = null) {
                                // This is the same toggle the header badge uses, and both read the
                                // same isActiveSelected. So the two controls always agree on
                                // whether a tap enters or leaves page mode.
                                toggleProfileSwitch(isActiveSelected, model, page)
                            }
                            .testTag("page_switch_profile_button"),
                        contentAlignment = Alignment.Center
                    ) {
                        Row(verticalAlignment = Alignment.CenterVertically) {
                            Icon(
                                if (isActiveSelected) Icons.Filled.Check else Icons.Filled.SwapHoriz,
                                contentDescription = "Switch",
                                modifier = Modifier.size(18.dp),
                                tint = Color.White
                            )
                            Spacer(modifier = Modifier.width(6.dp))
                            // The label describes the current state: "Browsing as Page" when this
                            // page is active, and otherwise the action a tap will take.
                            Text(
                                if (isActiveSelected) "Browsing as Page" else "Switch into Page",
                                color = Color.White,
                                fontSize = 13.5.sp,
                                fontWeight = FontWeight.Bold
                            )
                        }
                    }

                    // Create Post Button
                    val interactionSource2 = remember { MutableInteractionSource() }
                    // Unlike the switch button, this always switches into the page. It calls
                    // switchProfile(page) unconditionally, even when the page is already active,
                    // and then opens the composer.
                    Box(
                        modifier = Modifier
                            .weight(1f)
                            .height(44.dp)
                            .shadow(1.dp, RoundedCornerShape(12.dp))
                            .clip(RoundedCornerShape(12.dp))
                            .background(if (isDarkMode) Color(0xFF2C3240) else Color(0xFFF0F4F8))
                            .border(1.dp, if (isDarkMode) Color(0x33FFFFFF) else Color(0x33A0C0E8), RoundedCornerShape(12.dp))
                            .clickable(interactionSource = interactionSource2, indication = null) {
                                // Switch into page so the post is made from it
                                model.switchProfile(page)
                                // The composer is shown only after the profile switch is
                                // requested, so it opens with this page as the active profile.
                                model.setShowComposer(true)
                            }
                            .testTag("page_create_post_button"),
                        contentAlignment = Alignment.Center
                    ) {
                        Row(verticalAlignment = Alignment.CenterVertically) {
                            Icon(Icons.Filled.PostAdd, "Post", modifier = Modifier.size(18.dp), tint = SoftUITheme.primaryBlue)
                            Spacer(modifier = Modifier.width(6.dp))
                            Text(
                                "Create Post",
                                color = SoftUITheme.textDark,
                                fontSize = 13.5.sp,
                                fontWeight = FontWeight.Bold
                            )
                        }
                    }
                }

                Spacer(modifier = Modifier.height(10.dp))

                // Secondary Action Controls: Photo (logo) and Cover pickers
                Row(
                    modifier = Modifier.fillMaxWidth(),
                    horizontalArrangement = Arrangement.spacedBy(8.dp),
                    verticalAlignment = Alignment.Top
                ) {
                    // Pick a Photo
                    Box(
                        modifier = Modifier
                            .weight(1f)
                            .height(38.dp)
                            .clip(RoundedCornerShape(10.dp))
                            .background(if (isDarkMode) Color(0xFF282C37) else Color(0xFFE8F1FC))
                            .clickable {
                                // This asks the system picker for images only. The result comes
                                // back through logoLauncher's callback at the top, which calls
                                // updatePage. No profile switch happens for logo edits.
                                logoLauncher.launch(
                                    PickVisualMediaRequest(ActivityResultContracts.PickVisualMedia.ImageOnly)
                                )
                            },
                        contentAlignment = Alignment.Center
                    ) {
                        Row(verticalAlignment = Alignment.CenterVertically) {
                            Icon(Icons.Filled.PhotoLibrary, "Photo", modifier = Modifier.size(16.dp), tint = SoftUITheme.primaryBlue)
                            Spacer(modifier = Modifier.width(6.dp))
                            Text("Photo", color = SoftUITheme.textDark, fontSize = 12.5.sp, fontWeight = FontWeight.SemiBold)
                        }
                    }

                    // Pick a cover photo
                    Box(
                        modifier = Modifier
                            .weight(1f)
                            .height(38.dp)
                            .clip(RoundedCornerShape(10.dp))
                            .background(if (isDarkMode) Color(0xFF282C37) else Color(0xFFE8F1FC))
                            .clickable {
                                // ImageOnly, as for the logo: the cover is shown as an image. The
                                // result is handled by bannerLauncher's callback.
                                bannerLauncher.launch(
                                    PickVisualMediaRequest(ActivityResultContracts.PickVisualMedia.ImageOnly)
                                )
                            },
                        contentAlignment = Alignment.Center
                    ) {
                        Row(verticalAlignment = Alignment.CenterVertically) {
                            Icon(Icons.Filled.Panorama, "Cover", modifier = Modifier.size(16.dp), tint = Color(0xFFE91E63))
                            Spacer(modifier = Modifier.width(6.dp))
                            Text("Cover", color = SoftUITheme.textDark, fontSize = 12.5.sp, fontWeight = FontWeight.SemiBold)
                        }
                    }

                    // Switch to Personal Mode
                    if (isActiveSelected) {
                        // This third button exists only while the page is active. The row then
                        // divides its width into three equal weights instead of two.
                        Box(
                            modifier = Modifier
                                .weight(1f)
                                .height(38.dp)
                                .clip(RoundedCornerShape(10.dp))
                                .background(Color(0xFF00C853).copy(alpha = 0.15f))
                                .border(1.dp, Color(0xFF00C853), RoundedCornerShape(10.dp))
                                .clickable {
                                    // Leaving page mode makes activePage emit a value that no
                                    // longer matches this page. isActiveSelected turns false on
                                    // recomposition, and this button leaves the layout.
                                    model.switchProfile(null)
                                },
                            contentAlignment = Alignment.Center
                        ) {
                            Row(verticalAlignment = Alignment.CenterVertically) {
                                Icon(Icons.Filled.Person, "Personal", modifier = Modifier.size(16.dp), tint = Color(0xFF00C853))
                                Spacer(modifier = Modifier.width(4.dp))
                                Text("To Profile", color = Color(0xFF00C853), fontSize = 11.5.sp, fontWeight = FontWeight.Bold)
                            }
                        }
                    }
                }
            }

            Spacer(modifier = Modifier.height(10.dp))

            // Tabs
            TabRow(
                selectedTabIndex = selectedTabIndex,
                containerColor = cardColor,
                contentColor = com.example.ui.theme.FlikataPrimary,
                indicator = { tabPositions ->
                    TabRowDefaults.Indicator(
                        modifier = Modifier.tabIndicatorOffset(tabPositions[selectedTabIndex]),
                        height = 3.dp,
                        color = com.example.ui.theme.FlikataPrimary
                    )
                },
                tabs = {
                    tabs.forEachIndexed { index, title ->
                        Tab(
                            selected = selectedTabIndex == index,
                            onClick = { selectedTabIndex = index },
                            text = {
                                Text(
                                    title,
                                    color = if (selectedTabIndex == index) com.example.ui.theme.FlikataPrimary else SoftUITheme.textSecondary,
                                    fontWeight = if (selectedTabIndex == index) FontWeight.Bold else FontWeight.Medium,
                                    fontSize = 13.sp
                                )
                            }
                        )
                    }
                }
            )

            // Tabs Content Section
            when (selectedTabIndex) {
                // The Posts tab is a composer prompt followed by either an empty state or every
                // post that matched pagePosts.
                0 -> {
                    // Subtab: Posts
                    Column(
                        modifier = Modifier
                            .fillMaxWidth()
                            .padding(14.dp),
                        verticalArrangement = Arrangement.spacedBy(10.dp)
                    ) {
                        // Composer prompt
                        Box(
                            modifier = Modifier
                                .fillMaxWidth()
                                .shadow(2.dp, RoundedCornerShape(14.dp), ambientColor = SoftUITheme.shadowDark)
                                .clip(RoundedCornerShape(14.dp))
                                .background(cardColor)
                                .border(1.dp, cardBorderBrush, RoundedCornerShape(14.dp))
                                .clickable {
                                    // This is the same pair of calls as the Create Post button.
                                    // The profile switches to this page first, then the composer
                                    // opens.
                                    model.switchProfile(page)
                                    model.setShowComposer(true)
                                }
                                .padding(14.dp)
                        ) {
                            Row(verticalAlignment = Alignment.CenterVertically) {
                                // The page's logo is passed through even when it is null or blank.
                                // How that case looks is left to FlikataAvatar, which also
                                // receives the name.
                                FlikataAvatar(
                                    imageUrl = page.logoUrl,
                                    name = page.name,
                                    size = 38.dp
                                )
                                Spacer(modifier = Modifier.width(12.dp))
                                Text(
                                    "Write something as ${page.name}...",
                                    color = SoftUITheme.textSecondary,
                                    fontSize = 13.5.sp
                                )
                            }
                        }

                        // This checks the filtered list, not the whole feed. A page whose posts
                        // fail all three match tests shows this empty state even if the feed is
                        // full.
                        if (pagePosts.isEmpty()) {
                            Box(
                                modifier = Modifier
                                    .fillMaxWidth()
                                    .padding(vertical = 36.dp),
                                contentAlignment = Alignment.Center
                            ) {
                                Column(horizontalAlignment = Alignment.CenterHorizontally) {
                                    Icon(
                                        Icons.Filled.PostAdd,
                                        "No posts",
                                        modifier = Modifier.size(46.dp),
                                        tint = SoftUITheme.textSecondary
                                    )
                                    Spacer(modifier = Modifier.height(10.dp))
                                    Text(
                                        "No posts yet by this Page",
                                        color = SoftUITheme.textDark,
                                        fontSize = 15.sp,
                                        fontWeight = FontWeight.Bold
                                    )
                                    Text(
                                        "Posts created while switched into this page will appear here.",
                                        modifier = Modifier.padding(start = 20.dp, top = 4.dp, end = 20.dp),
                                        color = SoftUITheme.textSecondary,
                                        fontSize = 12.sp,
                                        textAlign = TextAlign.Center
                                    )
                                }
                            }
                        } else {
                            // The posts are laid out with forEach inside the scrolling column, not
                            // in a lazy list, so every matching post is composed at once. User
                            // taps go to model.openUserProfile with the id and name from PostCard.
                            // The remaining actions go to the named handlers with the model and
                            // their arguments passed through.
                            pagePosts.forEach { post ->
                                PostCard(
                                    post = post,
                                    currentUser = currentUser,
                                    onToggleLike = { postId -> toggleLikeAction(model, postId) },
                                    onSetReaction = { postId, reactionType -> setReaction(model, postId, reactionType) },
                                    onImageClick = { url -> onImageClick(model, url) },
                                    onDeletePost = { postId -> onDeletePost(model, postId) },
                                    onEditPost = { postId, newContent, privacy -> onEditPost(model, postId, newContent, privacy) },
                                    onAddComment = { postId, text -> onCommentSubmit(model, postId, text) },
                                    onUserClick = { userId, name -> model.openUserProfile(userId, name) },
                                    onToggleSave = { p -> savePostFromProfile(model, p) }
                                )
                            }
                        }
                    }
                }
                // The About tab shows one card with the bio, category, any website, email and
                // phone, and the creation value.
                1 -> {
                    // Subtab: About
                    Column(
                        modifier = Modifier
                            .fillMaxWidth()
                            .padding(14.dp),
                        verticalArrangement = Arrangement.spacedBy(10.dp)
                    ) {
                        Box(
                            modifier = Modifier
                                .fillMaxWidth()
                                .shadow(2.dp, RoundedCornerShape(16.dp), ambientColor = SoftUITheme.shadowDark)
                                .clip(RoundedCornerShape(16.dp))
                                .background(cardColor)
                                .border(1.dp, cardBorderBrush, RoundedCornerShape(16.dp))
                                .padding(16.dp)
                        ) {
                            Column(verticalArrangement = Arrangement.spacedBy(12.dp)) {
                                Text(
                                    "About This Page",
                                    color = SoftUITheme.textDark,
                                    fontSize = 16.sp,
                                    fontWeight = FontWeight.Bold
                                )
                                // This uses the same blank check as the bio under the name, so the
                                // two always appear or hide together.
                                if (page.bio.isNotBlank()) {
                                    Text(
                                        page.bio,
                                        color = SoftUITheme.textDark,
                                        fontSize = 13.5.sp,
                                        lineHeight = 19.sp
                                    )
                                }

                                Row(verticalAlignment = Alignment.CenterVertically) {
                                    Icon(Icons.Filled.Flag, "Category", modifier = Modifier.size(18.dp), tint = SoftUITheme.primaryBlue)
                                    Spacer(Modifier.width(10.dp))
                                    Text("Category: ${page.category}", color = SoftUITheme.textDark, fontSize = 13.5.sp)
                                }

                                // The website row is clickable only when a non-blank value exists.
                                // Inside this branch the compiler treats page.website as non-null,
                                // which is why it is used without a safe call below.
                                if (!page.website.isNullOrBlank()) {
                                    Row(
                                        modifier = Modifier.clickable {
                                            // Building and launching the intent are both inside
                                            // the try. Any exception, for example from
                                            // startActivity when no app handles the view intent,
                                            // is swallowed and the tap has no visible effect.
                                            try {
                                                val url = page.website
                                                val finalUrl = if (url.startsWith("http://") || url.startsWith("https://")) url else "https://$url"
                                                // ACTION_VIEW with the parsed URI lets the system
                                                // choose a handler, typically a browser. The intent
                                                // is started from LocalContext.current.
                                                val intent = android.content.Intent(android.content.Intent.ACTION_VIEW, android.net.Uri.parse(finalUrl))
                                                context.startActivity(intent)
                                            } catch (e: Exception) {
                                                // No app can open the link
                                            }
                                        },
                                        verticalAlignment = Alignment.CenterVertically
                                    ) {
                                        Icon(Icons.Filled.Language, "Website", modifier = Modifier.size(18.dp), tint = SoftUITheme.primaryBlue)
                                        Spacer(Modifier.width(10.dp))
                                        Text(page.website, color = SoftUITheme.primaryBlue, fontSize = 13.5.sp, fontWeight = FontWeight.SemiBold)
                                    }
                                }

                                // Email and phone are shown as plain text. Unlike the website row,
                                // neither is clickable.
                                if (!page.email.isNullOrBlank()) {
                                    Row(verticalAlignment = Alignment.CenterVertically) {
                                        Icon(Icons.Filled.Email, "Email", modifier = Modifier.size(18.dp), tint = SoftUITheme.primaryBlue)
                                        Spacer(Modifier.width(10.dp))
                                        Text(page.email, color = SoftUITheme.textDark, fontSize = 13.5.sp)
                                    }
                                }

                                if (!page.phone.isNullOrBlank()) {
                                    Row(verticalAlignment = Alignment.CenterVertically) {
                                        Icon(Icons.Filled.Phone, "Phone", modifier = Modifier.size(18.dp), tint = SoftUITheme.primaryBlue)
                                        Spacer(Modifier.width(10.dp))
                                        Text(page.phone, color = SoftUITheme.textDark, fontSize = 13.5.sp)
                                    }
                                }

                                // createdAt is interpolated with its default string form, with no
                                // date formatting applied here.
                                Text(
                                    "Page created on Flikata · ${page.createdAt}",
                                    color = SoftUITheme.textSecondary,
                                    fontSize = 11.5.sp
                                )
                            }
                        }
                    }
                }
                // The Photos tab builds its gallery from the images attached to this page's posts,
                // not from the logo or cover.
                2 -> {
                    // Subtab: Photos
                    val photoList = remember(pagePosts) {
                        // mapNotNull drops posts with no image, then blank strings are removed.
                        // Order and duplicates are kept. For example, the images [a, null, "", a]
                        // become [a, a], and the header reads "2 Photos".
                        pagePosts.mapNotNull { it.imageUrl }.filter { it.isNotBlank() }
                    }
                    if (photoList.isEmpty()) {
                        Box(
                            modifier = Modifier
                                .fillMaxWidth()
                                .padding(36.dp),
                            contentAlignment = Alignment.Center
                        ) {
                            Text(
                                "No photos uploaded yet by ${page.name}",
                                color = SoftUITheme.textSecondary,
                                fontSize = 13.5.sp
                            )
                        }
                    } else {
                        Column(modifier = Modifier.padding(14.dp)) {
                            // The count is the size of the filtered list, so it counts images,
                            // with repeats included, rather than distinct posts.
                            Text(
                                "${photoList.size} Photos",
                                color = SoftUITheme.textDark,
                                fontSize = 15.sp,
                                fontWeight = FontWeight.Bold
                            )
                            Spacer(modifier = Modifier.height(10.dp))
                            // A lazy grid cannot take unbounded height inside the vertically
                            // scrolling parent, so it is given a fixed 300dp. With three square
                            // columns, rows past that height scroll inside the grid itself.
                            LazyVerticalGrid(
                                columns = GridCells.Fixed(3),
                                modifier = Modifier
                                    .fillMaxWidth()
                                    .height(300.dp),
                                verticalArrangement = Arrangement.spacedBy(6.dp),
                                horizontalArrangement = Arrangement.spacedBy(6.dp)
                            ) {
                                // No key is given, so each cell is identified by its position.
                                // aspectRatio(1f) makes every cell a square one third of the
                                // width, less the 6dp gaps.
                                items(photoList) { photoUrl ->
                                    AsyncImage(
                                        model = photoUrl,
                                        contentDescription = "Photo",
                                        modifier = Modifier
                                            .aspectRatio(1f)
                                            .clip(RoundedCornerShape(8.dp))
                                            .background(if (isDarkMode) com.example.ui.theme.FlikataDarkElevated else Color(0xFFF5F0F8)),
                                        contentScale = ContentScale.Crop
                                    )
                                }
                            }
                        }
                    }
                }
                // The Videos tab reuses full PostCards rather than thumbnails, so each video post
                // keeps all its post actions.
                3 -> {
                    // Subtab: Videos / Reels
                    val videoList = remember(pagePosts) {
                        // A post counts as a video if either its isVideo flag is set or it has a
                        // non-blank videoUrl. For example, a post with isVideo false but a
                        // videoUrl is included, and so is one with isVideo true and no URL.
                        pagePosts.filter { it.isVideo || !it.videoUrl.isNullOrBlank() }
                    }
                    if (videoList.isEmpty()) {
                        Box(
                            modifier = Modifier
                                .fillMaxWidth()
                                .padding(36.dp),
                            contentAlignment = Alignment.Center
                        ) {
                            Text(
                                "No videos or reels posted yet by ${page.name}",
                                color = SoftUITheme.textSecondary,
                                fontSize = 13.5.sp
                            )
                        }
                    } else {
                        Column(
                            modifier = Modifier
                                .fillMaxWidth()
                                .padding(14.dp),
                            verticalArrangement = Arrangement.spacedBy(12.dp)
                        ) {
                            // Each video post gets the same callback wiring as the Posts tab, so
                            // like, edit, delete, comment and save behave the same in both tabs.
                            videoList.forEach { post ->
                                PostCard(
                                    post = post,
                                    currentUser = currentUser,
                                    onToggleLike = { postId -> toggleLikeAction(model, postId) },
                                    onSetReaction = { postId, reactionType -> setReaction(model, postId, reactionType) },
                                    onImageClick = { url -> onImageClick(model, url) },
                                    onDeletePost = { postId -> onDeletePost(model, postId) },
                                    onEditPost = { postId, newContent, privacy -> onEditPost(model, postId, newContent, privacy) },
                                    onAddComment = { postId, text -> onCommentSubmit(model, postId, text) },
                                    onUserClick = { userId, name -> model.openUserProfile(userId, name) },
                                    onToggleSave = { p -> savePostFromProfile(model, p) }
                                )
                            }
                        }
                    }
                }
            }
        }
    }
}

/**
 * This runs the given lambda immediately, on the caller's thread, and returns nothing.
 */
fun invokeAction(action: () -> Unit) { action() }

/**
 * Reads the tab index from the shared state. When called during composition, as profileTabs and
 * profileTabIndicator do, the read is tracked, so they recompose when the index changes.
 */
private fun selectedTabIndex(state: MutableIntState) = state.intValue

/**
 * Writes the tab index without any bounds check. Callers must keep it within the tab list, because
 * profileTabIndicator indexes tabPositions with this value.
 */
private fun setSelectedTab(state: MutableIntState, index: Int) {
    state.intValue = index
}

/**
 * A null URI, such as a cancelled pick, does nothing. Otherwise this switches into the page first,
 * stores the cached image reference with the video flag off, and navigates to CREATE_POST. The
 * order lets the create-post screen see the page as the active profile together with the chosen
 * media.
 */
private fun onPhotoPicked(model: MainViewModel, page: FlikataPage, uri: Uri?) {
    uri?.let {
        model.switchProfile(page)
        model.postSelectedImageUrl.value = model.cacheMediaFromUri(it, false)
        model.postSelectedIsVideo.value = false
        model.navigateTo(Screen.CREATE_POST)
    }
}

/**
 * This mirrors onPhotoPicked for video. It passes true to cacheMediaFromUri, fills the video URL
 * rather than the image URL, sets the video flag, and then navigates to CREATE_POST.
 */
private fun onVideoPicked(model: MainViewModel, page: FlikataPage, uri: Uri?) {
    uri?.let {
        model.switchProfile(page)
        model.postSelectedVideoUrl.value = model.cacheMediaFromUri(it, true)
        model.postSelectedIsVideo.value = true
        model.navigateTo(Screen.CREATE_POST)
    }
}

/**
 * Runs the callback synchronously and returns nothing.
 */
fun invokeCallback(callback: () -> Unit) { callback() }

/**
 * reset true leaves page mode by switching to the null profile, and false switches into this page.
 * The screen passes isActiveSelected as reset, so tapping while this page is active exits, and
 * tapping otherwise enters it.
 */
fun toggleProfileSwitch(reset: Boolean, model: MainViewModel, page: FlikataPage) {
    if (reset) {
        model.switchProfile(null)
    } else {
        model.switchProfile(page)
    }
}

/**
 * This switches into the page and then navigates to the CREATE_POST screen. The on-screen buttons
 * instead open the composer through setShowComposer.
 */
private fun switchProfileAndCreatePost(model: MainViewModel, page: FlikataPage) {
    model.switchProfile(page)
    model.navigateTo(Screen.CREATE_POST)
}

/**
 * Requests images only from the system picker. The picked URI, or null on cancel, is delivered to
 * the callback that the given launcher was registered with.
 */
internal fun launchImagePicker(launcher: ManagedActivityResultLauncher<PickVisualMediaRequest, Uri?>) {
    launcher.launch(PickVisualMediaRequest(ActivityResultContracts.PickVisualMedia.ImageOnly))
}

/**
 * Like launchImagePicker but restricted to videos, via VideoOnly.
 */
private fun launchVideoPicker(launcher: ManagedActivityResultLauncher<PickVisualMediaRequest, Uri?>) {
    launcher.launch(PickVisualMediaRequest(ActivityResultContracts.PickVisualMedia.VideoOnly))
}

/**
 * Switches to the null profile, which takes the user out of any page mode, with the same effect as
 * the "To Profile" button.
 */
private fun clearProfile(model: MainViewModel) {
    model.switchProfile(null)
}

// No-op handler for a two-argument callback this screen does not use.
private fun ignoreStrings(@Suppress("UNUSED_PARAMETER") first: String, @Suppress("UNUSED_PARAMETER") second: String) {}

/**
 * Draws the secondary indicator under the tab chosen by the shared state. The index must be a
 * valid position in tabPositions, or the lookup throws.
 */
@Composable
fun profileTabIndicator(
    tabPositions: List<TabPosition>,
    state: MutableIntState
) {
    TabRowDefaults.SecondaryIndicator(
        modifier = Modifier.tabIndicatorOffset(tabPositions[selectedTabIndex(state)]),
        color = flikataPrimary
    )
}

/**
 * Emits one Tab per title. Selection and weight are both read from the shared state, so a write
 * through setSelectedTab recomposes every tab with the new selection.
 */
@Composable
fun profileTabs(tabs: List<String>, state: MutableIntState) {
    tabs.forEachIndexed { i, title ->
        val isSelected = selectedTabIndex(state) == i
        // The click lambda is remembered per index, so recompositions reuse the same instance
        // instead of allocating a new one.
        val onClick = remember(i) { { setSelectedTab(state, i) } }
        Tab(
            selected = isSelected,
            onClick = onClick,
            text = {
                Text(
                    text = title,
                    fontSize = 14.sp,
                    fontWeight = if (selectedTabIndex(state) == i) FontWeight.Bold else FontWeight.Normal
                )
            }
        )
    }
}

/**
 * This does the same as switchProfileAndCreatePost: switch into the page first, then navigate to
 * CREATE_POST.
 */
private fun openCreatePost(model: MainViewModel, page: FlikataPage) {
    model.switchProfile(page)
    model.navigateTo(Screen.CREATE_POST)
}

/**
 * Each of these one-line wrappers forwards its arguments unchanged to the same-named MainViewModel
 * method and adds no logic of its own.
 */
private fun toggleLike(model: MainViewModel, postId: String) { model.toggleLike(postId) }
private fun openImageViewer(model: MainViewModel, imgUrl: String) { model.openImageViewer(imgUrl) }
private fun deletePost(model: MainViewModel, postId: String) { model.deletePost(postId) }
private fun editPost(model: MainViewModel, postId: String, content: String, privacy: String) { model.editPost(postId, content, privacy) }
private fun addComment(model: MainViewModel, postId: String, text: String) { model.addComment(postId, text) }
