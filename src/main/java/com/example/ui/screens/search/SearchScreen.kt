/*
 * Draws the search screen over data MainViewModel already holds: the query is read from
 * viewModel.searchQuery and written back through updateSearchQuery and clearSearchQuery. Each new
 * query restarts a profile fetch for numeric ids and recomputes three remembered lists of people,
 * posts and reels. People are merged by id from that fetch, from loaded post authors and from a
 * fixed suggestion list. A local chip choice picks which sections the body shows, and the chip
 * counts read the same lists. A post menu, a reel pill chip, a text button and a user card share
 * the file's softShadow styling.
 */
package com.example.ui.screens.search

import androidx.activity.compose.BackHandler
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxScope
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.navigationBarsPadding
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.statusBarsPadding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.wrapContentSize
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.LazyRow
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.ArrowBack
import androidx.compose.material.icons.filled.BookmarkBorder
import androidx.compose.material.icons.filled.ChatBubbleOutline
import androidx.compose.material.icons.filled.Clear
import androidx.compose.material.icons.filled.Delete
import androidx.compose.material.icons.filled.Flag
import androidx.compose.material.icons.filled.Link
import androidx.compose.material.icons.filled.MoreVert
import androidx.compose.material.icons.filled.PersonAdd
import androidx.compose.material.icons.filled.PlayArrow
import androidx.compose.material.icons.filled.Search
import androidx.compose.material.icons.filled.VisibilityOff
import androidx.compose.material3.Button
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.DropdownMenu
import androidx.compose.material3.DropdownMenuItem
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.composed
import androidx.compose.ui.draw.clip
import androidx.compose.ui.draw.shadow
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.SolidColor
import androidx.compose.ui.graphics.painter.Painter
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import coil.compose.rememberAsyncImagePainter
import coil.request.ImageRequest
import com.example.data.model.Post
import com.example.data.model.ReelModel
import com.example.data.model.User
import com.example.ui.components.FlikataAvatar
import com.example.ui.components.PostCard
import com.example.ui.components.SoftUITheme
import com.example.ui.components.VerifiedBadge
import com.example.ui.theme.FlikataError
import com.example.ui.viewmodel.MainViewModel

/**
 * One person row in the People results. id is the merge key in matchedPeople and the value handed
 * to navigateProfile, followUser and openChatWithUser. pic can be an empty string when a fetched
 * profile has none. bio is a profile bio, a post excerpt of up to 40 characters, or the fallback
 * "Active on Flikata".
 */
data class SearchUserResult(
    val id: String,
    val name: String,
    val pic: String,
    val isVerified: Boolean,
    val bio: String
)

// The tabbed search's result types are the feed's own posts and reels.
typealias SearchPostResult = Post
typealias SearchReelResult = ReelModel

/** The soft card shadow of this screen; a pressed item lies flat. */
private fun Modifier.softShadow(cornerRadius: Dp, elevation: Dp = 2.dp, isPressed: Boolean = false): Modifier = composed {
    // composed builds the modifier inside the composition where it is applied, so
    // SoftUITheme.shadowDark is read there and used for both ambient and spot light. Example:
    // softShadow(16.dp) casts a 2.dp shadow on a 16.dp rounded rectangle, and isPressed = true
    // takes the elevation to 0.dp.
    shadow(if (isPressed) 0.dp else elevation, RoundedCornerShape(cornerRadius), ambientColor = SoftUITheme.shadowDark, spotColor = SoftUITheme.shadowDark)
}

/** Painter for a remote image, fetched at [size] pixels. */
@Composable
private fun rememberAdvancedImagePainter(url: String, contentDescription: String, initials: String, size: Int): Painter =
    rememberAsyncImagePainter(ImageRequest.Builder(LocalContext.current).data(url).size(size).build())

/**
 * Apart from onBack, all data comes from viewModel flows. The only mutable local state is the
 * chosen filter chip and the profile fetched by numeric id. Both are lost when the screen leaves
 * the composition, because they use remember rather than a saveable store.
 */
@Composable
fun SearchScreen(viewModel: MainViewModel, onBack: () -> Unit) {
    // While this screen is composed, the system back gesture is intercepted and routed to onBack,
    // the same callback the header's back button uses, so both exits behave alike.
    BackHandler { onBack() }

    // Read on every recomposition. It selects between hard-coded light and dark colors below,
    // while SoftUITheme supplies the shared ones.
    val dark = SoftUITheme.isDark()

    // Each collectAsState subscribes this composition to one view model flow. A new emission
    // recomposes the screen and, through the remember keys below, recomputes any result list that
    // depends on it.
    val searchQueryState = viewModel.searchQuery.collectAsState()
    val allPostsState = viewModel.posts.collectAsState()
    val allReelsState = viewModel.reels.collectAsState()
    val currentUserState = viewModel.currentUser.collectAsState()
    val followingIdsState = viewModel.followingIds.collectAsState()

    // Holds one of the exact strings in the filters list further down. The chip row, the show
    // flags and the count labels compare against these literals, so renaming a chip means changing
    // every comparison. Starts at "All" on each fresh entry to the screen.
    val selectedFilterState = remember { mutableStateOf("All") }

    val searchQuery = searchQueryState.value

    // Holds the profile found by looking up the query as a numeric user id. It is null when the
    // query is not such an id, when the lookup gave no user, or when the lookup returned the
    // signed-in user. matchedPeople puts it first.
    val dynamicUserState = remember { mutableStateOf<SearchUserResult?>(null) }

    // Keyed on the raw query text. When the text changes, Compose cancels the running coroutine
    // and starts a new one, so each edit gets its own lookup.
    LaunchedEffect(searchQuery) {
        // Accepts ids typed with either prefix. Example: " user_12 " trims to "user_12", loses
        // "user_" and becomes "12", and "user_partner_5" becomes "5". "partner_user_5" only loses
        // "partner_", because "user_" is stripped first; that leaves "user_5", which fails the
        // numeric check below.
        val query = searchQuery.trim().removePrefix("user_").removePrefix("partner_").trim()
        // Only text that parses as an Int reaches the repository. Names such as "rowan", or digits
        // beyond Int range such as "99999999999", clear the fetched slot at once and return
        // without calling the repository.
        if (query.isBlank() || query.toIntOrNull() == null) {
            dynamicUserState.value = null
            return@LaunchedEffect
        }

        // The cleaned query, not the raw text, is passed to fetchUserProfile, so "user_12" and
        // "12" look up the same id.
        val result = viewModel.repository.fetchUserProfile(query)
        // If getOrNull() gives no user, the elvis branch runs and clears the slot. If a user comes
        // back, its idString is compared with the signed-in user's id read at this moment, so
        // searching for one's own id shows no fetched row.
        result.getOrNull()?.let { user ->
            if (user.idString != currentUserState.value?.id) {
                // Fills gaps with defaults. For query "12", a profile without fullName is shown as
                // "User 12", a missing picture becomes an empty pic string, and a missing bio
                // becomes "Active on Flikata".
                dynamicUserState.value = SearchUserResult(
                    id = user.idString,
                    name = user.fullName ?: "User $query",
                    pic = user.profilePic ?: "",
                    isVerified = user.isVerifiedBool,
                    bio = user.bio ?: "Active on Flikata"
                )
            } else {
                dynamicUserState.value = null
            }
        } ?: run {
            // Also reached when the lookup yields nothing, so a failed lookup for a new query does
            // not leave the previous query's profile on screen.
            dynamicUserState.value = null
        }
    }

    // Plain values read from the collected states. They serve as remember keys below, so a change
    // in any of them rebuilds each list that names it as a key.
    val allPosts = allPostsState.value
    val currentUser = currentUserState.value
    val dynamicResult = dynamicUserState.value

    // Rebuilt when the query, the post list, the signed-in user or the fetched profile changes. A
    // blank query, whitespace included, gives an empty list without scanning anything.
    val matchedPeople = remember(searchQuery, allPosts, currentUser, dynamicResult) {
        if (searchQuery.isBlank()) {
            emptyList()
        } else {
            // mutableMapOf keeps insertion order, so rows appear in the order the sources are
            // merged: fetched profile, then post authors in post order, then suggestions. Keying
            // by id collapses repeated authors into one row.
            val resultMap = mutableMapOf<String, SearchUserResult>()

            // Add the user fetched by id, if loaded
            if (dynamicResult != null) {
                // The fetched profile goes in before any post author. When a post author has the
                // same id, the fetched name, picture and bio are the ones shown.
                resultMap[dynamicResult.id] = dynamicResult
            }

            // Extract from loaded real posts matches
            for (post in allPosts) {
                // An author matches either when the query is a case-insensitive substring of the
                // name or when the userId equals the query exactly and case-sensitively. Example:
                // query "row" matches author "Rowan Ellis". Query "4" matches a post whose userId
                // is "4" even if the name contains no "4".
                if (post.authorName.contains(searchQuery, ignoreCase = true) || post.userId == searchQuery) {
                    // A post with a blank userId gets a key built from the author name's hashCode.
                    // Two such posts with the same name merge into one row, while different names
                    // usually stay apart.
                    val uid = if (post.userId.isBlank()) "user_${post.authorName.hashCode()}" else post.userId
                    // The first post by an author wins, so later posts with the same id do not
                    // replace its picture or bio. Posts by the signed-in user are skipped, so the
                    // user is not listed from their own posts.
                    if (!resultMap.containsKey(uid) && uid != currentUser?.id) {
                        // The bio is the first 40 characters of that post's text. If those
                        // characters are empty or only spaces, the bio falls back to "Active on
                        // Flikata".
                        val bio = post.content.take(40).ifBlank { "Active on Flikata" }
                        resultMap[uid] = SearchUserResult(
                            id = uid,
                            name = post.authorName,
                            pic = post.authorAvatar,
                            isVerified = post.isVerified,
                            bio = bio
                        )
                    }
                }
            }

            // Add built-in suggested people
            val knownPeople = listOf(
                SearchUserResult("8", "Test User One", "https://images.unsplash.com/photo-1507003211169-0a1dd7228f2d?w=400", true, "Designer & Tech lover • Dhaka"),
                SearchUserResult("9", "Test User Two", "https://images.unsplash.com/photo-1438761681033-6461ffad8d80?w=400", true, "Full-stack developer & gamer"),
                SearchUserResult("4", "Rowan Ellis", "https://media.example/images/flikata_20261004_090334_c57b9129d2b6.jpg", false, "Digital Creator • Flikata"),
                SearchUserResult("3", "Jordan Vale", "https://media.example/images/flikata_20261003_055434_34e12090472c.jpg", false, "Content Creator")
            )

            // Suggestions are matched by name only, not by id. A suggestion is skipped when the
            // signed-in user has its id or when an earlier source already added that id. Example:
            // a loaded post by "Jordan Vale" with userId "3" claims id "3" first, so query
            // "jordan" shows the post's avatar and excerpt rather than the suggestion's.
            for (person in knownPeople) {
                if (person.name.contains(searchQuery, ignoreCase = true) && person.id != currentUser?.id) {
                    if (!resultMap.containsKey(person.id)) {
                        resultMap[person.id] = person
                    }
                }
            }
            // Returns the map's values in insertion order. The People section and its chip count
            // both read this list.
            resultMap.values.toList()
        }
    }

    // A post matches when the query is a case-insensitive substring of its text or its author
    // name. The query is not trimmed here. Example: "ellis " with a trailing space does not match
    // author "Rowan Ellis".
    val matchedPosts = remember(searchQuery, allPosts) {
        if (searchQuery.isBlank()) emptyList()
        else {
            allPosts.filter {
                it.content.contains(searchQuery, ignoreCase = true) ||
                        it.authorName.contains(searchQuery, ignoreCase = true)
            }
        }
    }

    val allReels = allReelsState.value
    // Reels use the same rule, with caption in place of post text. The list is recomputed only
    // when the query or the reel list changes.
    val matchedReels = remember(searchQuery, allReels) {
        if (searchQuery.isBlank()) emptyList()
        else {
            allReels.filter {
                it.caption.contains(searchQuery, ignoreCase = true) ||
                        it.authorName.contains(searchQuery, ignoreCase = true)
            }
        }
    }

    // Rim brush for the header and the start and empty-state cards, chosen by theme.
    // SearchUser3DCard builds the same two gradients for its own border.
    val borderBrush = if (dark) {
        Brush.verticalGradient(listOf(Color(0x33FFFFFF), Color(0x11FFFFFF)))
    } else {
        Brush.verticalGradient(listOf(Color(0xEEFFFFFF), Color(0x33A0C0E8)))
    }
    // Three-stop vertical fill for the header panel, chosen by theme. Neither brush is remembered,
    // so both are rebuilt on each recomposition.
    val headerBrush = if (dark) {
        Brush.verticalGradient(listOf(Color(0xFF242730), Color(0xFF1E2128), Color(0xFF16181E)))
    } else {
        Brush.verticalGradient(listOf(Color(0xFFFFFFFF), Color(0xFFF4F8FD), Color(0xFFE9F2FC)))
    }
    val inputBackground = Color(if (dark) 0xFF191B22 else 0xFFF3F7FD)

    // The background is applied before the bar paddings. The gradient therefore covers the area
    // behind the status and navigation bars, while the content is inset from them.
    Column(
        modifier = Modifier
            .fillMaxSize()
            .background(
                Brush.verticalGradient(
                    listOf(
                        SoftUITheme.backgroundGradientTop,
                        SoftUITheme.backgroundGradientBottom
                    )
                )
            )
            .statusBarsPadding()
            .navigationBarsPadding()
    ) {
        // --- Soft Top Search Header ---
        Box(
            modifier = Modifier
                .fillMaxWidth()
                .shadow(
                    elevation = if (dark) 3.dp else 2.dp,
                    shape = RoundedCornerShape(bottomStart = 20.dp, bottomEnd = 20.dp),
                    ambientColor = SoftUITheme.shadowDark,
                    spotColor = SoftUITheme.shadowDark
                )
                .clip(RoundedCornerShape(bottomStart = 20.dp, bottomEnd = 20.dp))
                .background(headerBrush)
                .border(
                    width = 1.dp,
                    brush = borderBrush,
                    shape = RoundedCornerShape(bottomStart = 20.dp, bottomEnd = 20.dp)
                )
        ) {
            // Header content: the back button and search field share one row, with the filter
            // chips below. The outer Box rounds, clips and borders only the bottom corners, so the
            // panel hangs from the top edge.
            Column(
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(horizontal = 12.dp, vertical = 10.dp)
            ) {
                Row(
                    modifier = Modifier.fillMaxWidth(),
                    horizontalArrangement = Arrangement.Start,
                    verticalAlignment = Alignment.CenterVertically
                ) {
                    // Soft 3D Back button
                    Box(
                        modifier = Modifier
                            .size(42.dp)
                            .shadow(elevation = 2.dp, shape = CircleShape, ambientColor = SoftUITheme.shadowDark)
                            .clip(CircleShape)
                            .background(if (dark) Color(0xFF1E2128) else Color.White)
                            .border(1.dp, if (dark) Color(0x33FFFFFF) else Color(0xEEFFFFFF), CircleShape)
                            .clickable { onBack() }
                            .testTag("search_back_btn"),
                        contentAlignment = Alignment.Center
                    ) {
                        Icon(
                            Icons.AutoMirrored.Filled.ArrowBack,
                            "Back",
                            modifier = Modifier.size(20.dp),
                            tint = SoftUITheme.textDark
                        )
                    }
                    Spacer(Modifier.width(10.dp))

                    // Soft Search input field container (3D inset look)
                    Box(
                        modifier = Modifier
                            .weight(1f)
                            .height(46.dp)
                            .shadow(
                                elevation = if (dark) 1.dp else 2.dp,
                                shape = RoundedCornerShape(23.dp),
                                ambientColor = SoftUITheme.shadowDark
                            )
                            .clip(RoundedCornerShape(23.dp))
                            .background(inputBackground)
                            .border(
                                1.dp,
                                if (dark) Brush.verticalGradient(listOf(Color(0x22FFFFFF), Color(0x08FFFFFF)))
                                else Brush.verticalGradient(listOf(Color(0x66A0C0E8), Color(0xEEFFFFFF))),
                                RoundedCornerShape(23.dp)
                            )
                            .padding(horizontal = 14.dp),
                        contentAlignment = Alignment.CenterStart
                    ) {
                        // Inside the 46.dp pill: the icon, then the field taking the remaining
                        // width through weight, then the clear button when there is text. The
                        // 14.dp horizontal padding comes after the border, so it insets the
                        // content, not the outline.
                        Row(
                            modifier = Modifier.fillMaxWidth(),
                            verticalAlignment = Alignment.CenterVertically
                        ) {
                            Icon(
                                Icons.Default.Search,
                                "Search",
                                modifier = Modifier.size(20.dp),
                                tint = Color(0xFF0075FF)
                            )
                            Spacer(Modifier.width(10.dp))

                            // A controlled field: value is the view model's query, and edits go to
                            // updateSearchQuery instead of local state. The text on screen is
                            // therefore whatever viewModel.searchQuery emits next, and that same
                            // value drives the LaunchedEffect and the result lists above.
                            androidx.compose.foundation.text.BasicTextField(
                                value = searchQuery,
                                onValueChange = { updateSearchQuery(viewModel, it) },
                                modifier = Modifier
                                    .weight(1f)
                                    .testTag("search_input"),
                                textStyle = TextStyle(
                                    color = SoftUITheme.textDark,
                                    fontSize = 15.sp,
                                    fontWeight = FontWeight.Medium
                                ),
                                singleLine = true,
                                cursorBrush = SolidColor(Color(0xFF0075FF)),
                                decorationBox = { innerTextField ->
                                    Box(contentAlignment = Alignment.CenterStart) {
                                        // The hint shows only for an empty string. A query of
                                        // spaces hides it, even though the body still treats that
                                        // query as blank.
                                        if (searchQuery.isEmpty()) {
                                            Text(
                                                "Search for people, posts, hashtags...",
                                                color = SoftUITheme.textSecondary,
                                                fontSize = 15.sp
                                            )
                                        }
                                        // Drawn after the hint so typed text sits on top; both use
                                        // CenterStart alignment in the same Box.
                                        innerTextField()
                                    }
                                }
                            )

                            // The clear control appears for any non-empty text. It calls
                            // clearSearchQuery, so clearing goes through the view model like every
                            // other edit on this screen.
                            if (searchQuery.isNotEmpty()) {
                                Box(
                                    modifier = Modifier
                                        .size(26.dp)
                                        .clip(CircleShape)
                                        .background(if (dark) Color(0x33FFFFFF) else Color(0x1F0075FF))
                                        .clickable { clearSearchQuery(viewModel) },
                                    contentAlignment = Alignment.Center
                                ) {
                                    Icon(
                                        Icons.Default.Clear,
                                        "Clear",
                                        modifier = Modifier.size(15.dp),
                                        tint = if (dark) Color.White else Color(0xFF0075FF)
                                    )
                                }
                            }
                        }
                    }
                }

                Spacer(Modifier.height(10.dp))

                // --- Filter Chips Row (Compact soft 3D tabs with dynamic counts) ---
                LazyRow(
                    modifier = Modifier.fillMaxWidth(),
                    horizontalArrangement = Arrangement.spacedBy(8.dp)
                ) {
                    // These four strings are the values selectedFilterState can hold, and the
                    // body's show flags test the same literals.
                    val filters = listOf("All", "People", "Posts", "Reels")
                    // Counts come from the lists already computed above, so the chips add no extra
                    // filtering. The "All" chip's count is the sum of the three lists.
                    items(filters) { filter ->
                        val isSelected = selectedFilterState.value == filter

                        // Calculate counts dynamically for each filter
                        val count = when (filter) {
                            "People" -> matchedPeople.size
                            "Posts" -> matchedPosts.size
                            "Reels" -> matchedReels.size
                            else -> matchedPeople.size + matchedPosts.size + matchedReels.size
                        }

                        // The selected chip is drawn flat, because isPressed removes the shadow,
                        // with a blue horizontal gradient and no visible border. The other chips
                        // keep the 2.dp shadow, a theme gradient and the action border. A click
                        // changes only the local selection and leaves the query alone.
                        Box(
                            modifier = Modifier
                                .softShadow(
                                    cornerRadius = 16.dp,
                                    isPressed = isSelected
                                )
                                .clip(RoundedCornerShape(16.dp))
                                .background(
                                    if (isSelected) {
                                        Brush.horizontalGradient(listOf(SoftUITheme.primaryBlue, SoftUITheme.tertiaryBlue))
                                    } else {
                                        Brush.verticalGradient(listOf(if (dark) Color(0xFF1E2433) else Color(0xFFFFFFFF), if (dark) Color(0xFF1A1F2F) else Color(0xFFF0F5FA)))
                                    }
                                )
                                .border(
                                    1.dp,
                                    if (isSelected) Color.Transparent else SoftUITheme.actionBorder,
                                    RoundedCornerShape(16.dp)
                                )
                                .clickable { selectedFilterState.value = filter }
                                .padding(horizontal = 14.dp, vertical = 7.dp),
                            contentAlignment = Alignment.Center
                        ) {
                            val baseLabel = when (filter) {
                                "All" -> "All"
                                "People" -> "People"
                                "Posts" -> "Posts"
                                "Reels" -> "Reels"
                                else -> filter
                            }
                            // Once the text is non-empty, every chip except "All" shows its count.
                            // Example: 2 people and 5 posts give "People (2)" and "Posts (5)". A
                            // query of two spaces is non-empty, so the chips read "People (0)"
                            // while the body still shows the start card.
                            val displayTitle = if (searchQuery.isNotEmpty() && filter != "All") {
                                "$baseLabel ($count)"
                            } else {
                                baseLabel
                            }

                            Text(
                                text = displayTitle,
                                color = if (isSelected) Color.White else SoftUITheme.textSecondary,
                                fontSize = 12.5.sp,
                                fontWeight = if (isSelected) FontWeight.Bold else FontWeight.SemiBold
                            )
                        }
                    }
                }
            }
        }

        // --- Main Search Body ---
        if (searchQuery.isBlank()) {
            // Start state shown before a query is entered
            Box(
                modifier = Modifier
                    .fillMaxSize()
                    .padding(24.dp),
                contentAlignment = Alignment.Center
            ) {
                // Start card, shown while the query is blank, whitespace included.
                Box(
                    modifier = Modifier
                        .fillMaxWidth()
                        .shadow(elevation = 2.dp, shape = RoundedCornerShape(22.dp), ambientColor = SoftUITheme.shadowDark)
                        .clip(RoundedCornerShape(22.dp))
                        .background(SoftUITheme.surfaceCard)
                        .border(1.dp, borderBrush, RoundedCornerShape(22.dp))
                        .padding(32.dp),
                    contentAlignment = Alignment.Center
                ) {
                    Column(horizontalAlignment = Alignment.CenterHorizontally) {
                        Box(
                            modifier = Modifier
                                .size(72.dp)
                                .shadow(elevation = 3.dp, shape = CircleShape, ambientColor = Color(0x330075FF))
                                .clip(CircleShape)
                                .background(Brush.linearGradient(listOf(Color(0xFF0075FF), Color(0xFF00C6FF)))),
                            contentAlignment = Alignment.Center
                        ) {
                            Icon(
                                Icons.Default.Search,
                                null,
                                modifier = Modifier.size(36.dp),
                                tint = Color.White
                            )
                        }
                        Spacer(Modifier.height(18.dp))
                        Text(
                            "Search Flikata 3D",
                            color = SoftUITheme.textDark,
                            fontSize = 19.sp,
                            fontWeight = FontWeight.Bold
                        )
                        Spacer(Modifier.height(6.dp))
                        Text(
                            "Search for your friends, community posts, reels, and hashtags with instant real-time results.",
                            color = SoftUITheme.textSecondary,
                            fontSize = 13.5.sp,
                            textAlign = TextAlign.Center,
                            lineHeight = 19.sp
                        )
                        Spacer(Modifier.height(18.dp))

                        // quick search items
                        Row(
                            horizontalArrangement = Arrangement.spacedBy(8.dp),
                            verticalAlignment = Alignment.Top
                        ) {
                            // Each quick chip writes its label as the whole query through
                            // updateSearchQuery, replacing any text and triggering the same
                            // matching as typing it. Example: tapping "Rowan" sets the query to
                            // "Rowan", which matches the suggestion "Rowan Ellis" by name.
                            listOf("Rowan", "Jordan", "Reels", "Photo").forEach { chip ->
                                Box(
                                    modifier = Modifier
                                        .shadow(1.dp, RoundedCornerShape(14.dp))
                                        .clip(RoundedCornerShape(14.dp))
                                        .background(Color(if (dark) 0xFF1E2128 else 0xFFE8F1FC))
                                        .border(1.dp, Color(0x330075FF), RoundedCornerShape(14.dp))
                                        .clickable { updateSearchQuery(viewModel, chip) }
                                        .padding(horizontal = 10.dp, vertical = 5.dp),
                                    contentAlignment = Alignment.TopStart
                                ) {
                                    Text(
                                        text = chip,
                                        color = Color(0xFF0075FF),
                                        fontSize = 12.sp,
                                        fontWeight = FontWeight.SemiBold
                                    )
                                }
                            }
                        }
                    }
                }
            }
        } else {
            // Filter results based on tab selection

            val showPeople = (selectedFilterState.value == "All" || selectedFilterState.value == "People") && matchedPeople.isNotEmpty()
            // Each flag needs both a matching chip and a non-empty list. "All" therefore shows
            // every section that has hits, and a single chip shows at most its own section.
            val showPosts = (selectedFilterState.value == "All" || selectedFilterState.value == "Posts") && matchedPosts.isNotEmpty()
            val showReels = (selectedFilterState.value == "All" || selectedFilterState.value == "Reels") && matchedReels.isNotEmpty()

            // Counts only the sections that will be shown. Example: with the Reels chip selected,
            // 3 people and 0 reels, every flag is false and the total is 0.
            val totalMatches = (if (showPeople) matchedPeople.size else 0) +
                    (if (showPosts) matchedPosts.size else 0) +
                    (if (showReels) matchedReels.size else 0)

            // A zero total shows the no-results card even when other chips have hits, as in the
            // Reels example above. The message quotes the raw query text.
            if (totalMatches == 0) {
                Box(
                    modifier = Modifier
                        .fillMaxSize()
                        .padding(24.dp),
                    contentAlignment = Alignment.Center
                ) {
                    Box(
                        modifier = Modifier
                            .fillMaxWidth()
                            .shadow(elevation = 2.dp, shape = RoundedCornerShape(20.dp), ambientColor = SoftUITheme.shadowDark)
                            .clip(RoundedCornerShape(20.dp))
                            .background(SoftUITheme.surfaceCard)
                            .border(1.dp, borderBrush, RoundedCornerShape(20.dp))
                            .padding(28.dp),
                        contentAlignment = Alignment.Center
                    ) {
                        Column(horizontalAlignment = Alignment.CenterHorizontally) {
                            Text(
                                text = "No results found",
                                color = SoftUITheme.textDark,
                                fontSize = 17.sp,
                                fontWeight = FontWeight.Bold
                            )
                            Spacer(Modifier.height(6.dp))
                            Text(
                                text = "We couldn't find anything matching \"$searchQuery\". Try checking the spelling or use a different keyword.",
                                color = SoftUITheme.textSecondary,
                                fontSize = 13.5.sp,
                                textAlign = TextAlign.Center
                            )
                        }
                    }
                }
            } else {
                // Each section is a single lazy item whose rows are laid out with forEach. The
                // rows of a section are therefore composed together rather than as one lazy item
                // per row.
                LazyColumn(
                    modifier = Modifier.fillMaxSize(),
                    contentPadding = PaddingValues(horizontal = 10.dp, vertical = 10.dp),
                    verticalArrangement = Arrangement.spacedBy(10.dp)
                ) {
                    // --- People Results with Follow Button ---
                    if (showPeople) {
                        // The header label and the whole card of people rows live in one item,
                        // with the rows separated by dividers inside one shared card.
                        item {
                            Column(modifier = Modifier.fillMaxWidth()) {
                                Text(
                                    "PEOPLE",
                                    color = SoftUITheme.textSecondary,
                                    fontSize = 10.5.sp,
                                    fontWeight = FontWeight.ExtraBold,
                                    letterSpacing = 1.2.sp,
                                    modifier = Modifier.padding(start = 6.dp, top = 6.dp, bottom = 6.dp)
                                )
                                Box(
                                    modifier = Modifier
                                        .fillMaxWidth()
                                        .softShadow(cornerRadius = 16.dp)
                                        .clip(RoundedCornerShape(16.dp))
                                        .background(SoftUITheme.surfaceCard)
                                        .border(1.dp, SoftUITheme.glossBorderBrush, RoundedCornerShape(16.dp))
                                ) {
                                    Column {
                                        // A tap anywhere on a row outside the follow and message
                                        // controls calls navigateProfile with person.id; those
                                        // controls consume their own taps.
                                        matchedPeople.forEachIndexed { index, person ->
                                            Row(
                                                modifier = Modifier
                                                    .fillMaxWidth()
                                                    .clickable { viewModel.navigateProfile(person.id) }
                                                    .padding(horizontal = 12.dp, vertical = 10.dp),
                                                horizontalArrangement = Arrangement.spacedBy(10.dp),
                                                verticalAlignment = Alignment.CenterVertically
                                            ) {
                                                // Avatar with gradient ring
                                                Box(
                                                    modifier = Modifier.size(42.dp),
                                                    contentAlignment = Alignment.Center
                                                ) {
                                                    // The ring is built from nested padding: a 42.dp
                                                    // box, a 2.dp gradient ring, then a 2.dp
                                                    // card-colored gap. That leaves a 34.dp circular
                                                    // image (42 − 2·2 − 2·2).
                                                    Box(
                                                        modifier = Modifier
                                                            .fillMaxSize()
                                                            .clip(CircleShape)
                                                            .background(
                                                                Brush.linearGradient(
                                                                    listOf(Color(0xFFF9103F), Color(0xFFE6683C), Color(0xFFC13584))
                                                                )
                                                            )
                                                            .padding(2.dp)
                                                    ) {
                                                        Box(
                                                            modifier = Modifier
                                                                .fillMaxSize()
                                                                .clip(CircleShape)
                                                                .background(SoftUITheme.surfaceCard)
                                                                .padding(2.dp),
                                                            contentAlignment = Alignment.Center
                                                        ) {
                                                            // The painter asks Coil for a 200-pixel image from
                                                            // person.pic, and ContentScale.Crop fills the circle
                                                            // without distortion.
                                                            Image(
                                                                painter = rememberAdvancedImagePainter(
                                                                    url = person.pic,
                                                                    contentDescription = person.name,
                                                                    initials = person.name.take(
                                                                        1
                                                                    ),
                                                                    size = 200
                                                                ),
                                                                contentDescription = person.name,
                                                                contentScale = ContentScale.Crop,
                                                                modifier = Modifier
                                                                    .fillMaxSize()
                                                                    .clip(CircleShape)
                                                            )
                                                        }
                                                    }
                                                }

                                                // Takes the width left after the avatar, the follow
                                                // button and the message button. The bio is cut to
                                                // one line with an ellipsis; the name has no line
                                                // limit.
                                                Column(modifier = Modifier.weight(1f)) {
                                                    Row(verticalAlignment = Alignment.CenterVertically) {
                                                        Text(
                                                            text = person.name,
                                                            color = SoftUITheme.textDark,
                                                            fontSize = 14.sp,
                                                            fontWeight = FontWeight.ExtraBold
                                                        )
                                                        // The badge follows the name only for verified
                                                        // entries, after a 4.dp gap.
                                                        if (person.isVerified) {
                                                            Spacer(Modifier.width(4.dp))
                                                            VerifiedBadge(size = 12.dp)
                                                        }
                                                    }
                                                    Spacer(Modifier.height(2.dp))
                                                    Text(
                                                        text = person.bio,
                                                        color = SoftUITheme.textSecondary,
                                                        fontSize = 11.5.sp,
                                                        maxLines = 1,
                                                        overflow = TextOverflow.Ellipsis
                                                    )
                                                }

                                                // Follow button
                                                val isFollowingThis = followingIdsState.value.contains(person.id)
                                                // Follow state is read from followingIds on each
                                                // recomposition. A followed person gets a flat
                                                // surface-colored button labeled "Following" with
                                                // the action border. Anyone else gets a blue
                                                // gradient button labeled "Follow".
                                                Box(
                                                    modifier = Modifier
                                                        .softShadow(
                                                            cornerRadius = 10.dp,
                                                            isPressed = isFollowingThis
                                                        )
                                                        .clip(RoundedCornerShape(10.dp))
                                                        .background(
                                                            if (isFollowingThis) {
                                                                SolidColor(SoftUITheme.surfaceCard)
                                                            } else {
                                                                Brush.horizontalGradient(listOf(SoftUITheme.primaryBlue, SoftUITheme.tertiaryBlue))
                                                            }
                                                        )
                                                        .border(
                                                            1.dp,
                                                            if (isFollowingThis) SoftUITheme.actionBorder else Color.Transparent,
                                                            RoundedCornerShape(10.dp)
                                                        )
                                                        .clickable {
                                                            // Sends the opposite of the current state: tapping
                                                            // "Follow" calls followUser(id, isFollowing = true),
                                                            // and tapping "Following" sends false. The label
                                                            // changes once followingIds emits a set that adds or
                                                            // drops this id.
                                                            viewModel.followUser(person.id, isFollowing = !isFollowingThis)
                                                        }
                                                        .padding(horizontal = 12.dp, vertical = 6.dp),
                                                    contentAlignment = Alignment.Center
                                                ) {
                                                    Text(
                                                        text = if (isFollowingThis) "Following" else "Follow",
                                                        color = if (isFollowingThis) SoftUITheme.textSecondary else Color.White,
                                                        fontSize = 11.5.sp,
                                                        fontWeight = FontWeight.Bold
                                                    )
                                                }
                                                // Message, as the search user card offers it.
                                                IconButton(
                                                    onClick = { viewModel.openChatWithUser(person.name, person.pic, person.isVerified, person.id) },
                                                    modifier = Modifier.size(34.dp).testTag("search_message_user_${person.id}")
                                                ) {
                                                    Icon(Icons.Default.ChatBubbleOutline, contentDescription = "Message", tint = SoftUITheme.primaryBlue, modifier = Modifier.size(18.dp))
                                                }
                                            }

                                            // Dividers go only between rows, so 3 people give 2
                                            // dividers and 1 person gives none.
                                            if (index < matchedPeople.size - 1) {
                                                HorizontalDivider(
                                                    modifier = Modifier.padding(horizontal = 10.dp),
                                                    color = SoftUITheme.actionBorder,
                                                    thickness = 1.dp
                                                )
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }

                    // --- Posts Results ---
                    if (showPosts) {
                        // All matching posts share one lazy item. Each post is wrapped in a
                        // rounded card that adds the screen's shadow and gloss border around
                        // PostCard.
                        item {
                            Column(modifier = Modifier.fillMaxWidth()) {
                                Text(
                                    "POSTS",
                                    color = SoftUITheme.textSecondary,
                                    fontSize = 10.5.sp,
                                    fontWeight = FontWeight.ExtraBold,
                                    letterSpacing = 1.2.sp,
                                    modifier = Modifier.padding(start = 6.dp, top = 6.dp, bottom = 6.dp)
                                )

                                Column(verticalArrangement = Arrangement.spacedBy(8.dp)) {
                                    matchedPosts.forEach { post ->
                                        Box(
                                            modifier = Modifier
                                                .fillMaxWidth()
                                                .softShadow(cornerRadius = 14.dp)
                                                .clip(RoundedCornerShape(14.dp))
                                                .background(SoftUITheme.surfaceCard)
                                                .border(1.dp, SoftUITheme.glossBorderBrush, RoundedCornerShape(14.dp))
                                                .clickable {
                                                    // selectPostById takes an Int, so the string id is
                                                    // converted first. "42" becomes 42, and an id that
                                                    // does not parse as an Int is passed as 0.
                                                    val postId = post.id.toIntOrNull() ?: 0
                                                    viewModel.selectPostById(postId)
                                                }
                                        ) {
                                            // The action arguments are positional, so their order
                                            // has to match PostCard's parameter list. Each action
                                            // object is built from the same view model.
                                            PostCard(
                                                post, currentUser, ToggleLikeAction(viewModel), SetReactionAction(viewModel),
                                                OpenImageViewerAction(viewModel), DeletePostAction(viewModel), EditPostAction(viewModel),
                                                AddCommentAction(viewModel), OpenAuthorProfileAction(viewModel), ToggleSavePostAction(viewModel)
                                            )
                                        }
                                    }
                                }
                            }
                        }
                    }

                    // --- Reels Results ---
                    if (showReels) {
                        // Reels use the same single-item layout as posts. Each row puts a black
                        // 64×96.dp cover slot beside the caption and author.
                        item {
                            Column(modifier = Modifier.fillMaxWidth()) {
                                Text(
                                    "REELS",
                                    color = SoftUITheme.textSecondary,
                                    fontSize = 10.5.sp,
                                    fontWeight = FontWeight.ExtraBold,
                                    letterSpacing = 1.2.sp,
                                    modifier = Modifier.padding(start = 6.dp, top = 6.dp, bottom = 6.dp)
                                )

                                Column(verticalArrangement = Arrangement.spacedBy(8.dp)) {
                                    // The whole row and the pill chip inside the cover both call
                                    // openReel with reel.id.
                                    matchedReels.forEach { reel ->
                                        Row(
                                            modifier = Modifier
                                                .fillMaxWidth()
                                                .softShadow(cornerRadius = 14.dp)
                                                .clip(RoundedCornerShape(14.dp))
                                                .background(SoftUITheme.surfaceCard)
                                                .border(1.dp, SoftUITheme.glossBorderBrush, RoundedCornerShape(14.dp))
                                                .clickable { viewModel.openReel(reel.id) }
                                                .padding(10.dp),
                                            horizontalArrangement = Arrangement.spacedBy(10.dp),
                                            verticalAlignment = Alignment.CenterVertically
                                        ) {
                                            // The cover, as Reels shows it: no video player is named.
                                            Box(
                                                modifier = Modifier
                                                    .size(width = 64.dp, height = 96.dp)
                                                    .clip(RoundedCornerShape(10.dp))
                                                    .background(Color.Black)
                                            ) {
                                                // FloatingPillChip is a BoxScope extension, so it
                                                // can only be called inside a Box like this one. It
                                                // pins itself to the bottom-start corner of the
                                                // cover.
                                                FloatingPillChip("Reel", Icons.Default.PlayArrow, { viewModel.openReel(reel.id) }, "Play reel")
                                            }
                                            // The caption gets up to two lines with an ellipsis;
                                            // the author name has no line limit.
                                            Column(modifier = Modifier.weight(1f)) {
                                                Text(
                                                    text = reel.caption,
                                                    color = SoftUITheme.textDark,
                                                    fontSize = 14.sp,
                                                    fontWeight = FontWeight.Bold,
                                                    maxLines = 2,
                                                    overflow = TextOverflow.Ellipsis
                                                )
                                                Spacer(Modifier.height(2.dp))
                                                Text(
                                                    text = reel.authorName,
                                                    color = SoftUITheme.textSecondary,
                                                    fontSize = 11.5.sp
                                                )
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
    }
}

/**
 * Overflow menu for one post, anchored to its three-dot button. Every item closes the menu in its
 * handler. Follow also calls the view model, as does Delete, which only the post's owner sees.
 */
@Composable
fun PostMenuButton(post: Post, viewModel: MainViewModel) {
    // Local open flag. The button toggles it, and dismissal or any item sets it back to false.
    val menuExpanded = remember { mutableStateOf(false) }
    val currentUserState = viewModel.currentUser.collectAsState()
    val currentUser = currentUserState.value

    // Ownership needs a signed-in user whose id equals post.userId exactly. With no user, isOwner
    // is false and Delete is hidden.
    val isOwner = currentUser != null && post.userId == currentUser.id

    // wrapContentSize(TopEnd) keeps the box the size of the button and aligns it to the end, which
    // gives the dropdown its anchor.
    Box(modifier = Modifier.wrapContentSize(Alignment.TopEnd)) {
        IconButton(
            onClick = { menuExpanded.value = !menuExpanded.value },
            modifier = Modifier
                .size(38.dp)
                .testTag("menu_${post.id}")
        ) {
            Icon(
                Icons.Default.MoreVert,
                "Menu",
                modifier = Modifier.size(19.dp),
                tint = SoftUITheme.textDark
            )
        }

        // The offset of (-8.dp, 4.dp) shifts the menu from that anchor. Its modifier chain gives
        // the popup the same soft shadow, rounded clip, card surface and action border as the
        // screen's cards.
        DropdownMenu(
            expanded = menuExpanded.value,
            onDismissRequest = { menuExpanded.value = false },
            offset = androidx.compose.ui.unit.DpOffset(x = (-8).dp, y = 4.dp),
            modifier = Modifier
                .softShadow(cornerRadius = 16.dp)
                .clip(RoundedCornerShape(16.dp))
                .background(SoftUITheme.surfaceCard)
                .border(1.dp, SoftUITheme.actionBorder, RoundedCornerShape(16.dp))
                .padding(vertical = 2.dp)
        ) {
            DropdownMenuItem(
                text = { Text("Save post", color = SoftUITheme.textDark, fontSize = 13.5.sp, fontWeight = FontWeight.SemiBold) },
                leadingIcon = { Icon(Icons.Default.BookmarkBorder, "Save", modifier = Modifier.size(18.dp), tint = SoftUITheme.textDark) },
                onClick = { menuExpanded.value = false }
            )
            HorizontalDivider(modifier = Modifier.padding(horizontal = 10.dp), color = SoftUITheme.actionBorder, thickness = 1.dp)
            DropdownMenuItem(
                text = { Text("Not interested", color = SoftUITheme.textDark, fontSize = 13.5.sp, fontWeight = FontWeight.SemiBold) },
                leadingIcon = { Icon(Icons.Default.VisibilityOff, "Not interested", modifier = Modifier.size(18.dp), tint = SoftUITheme.textDark) },
                onClick = { menuExpanded.value = false }
            )
            HorizontalDivider(modifier = Modifier.padding(horizontal = 10.dp), color = SoftUITheme.actionBorder, thickness = 1.dp)
            DropdownMenuItem(
                text = { Text("Copy link", color = SoftUITheme.textDark, fontSize = 13.5.sp, fontWeight = FontWeight.SemiBold) },
                leadingIcon = { Icon(Icons.Default.Link, "Copy link", modifier = Modifier.size(18.dp), tint = SoftUITheme.textDark) },
                onClick = { menuExpanded.value = false }
            )
            HorizontalDivider(modifier = Modifier.padding(horizontal = 10.dp), color = SoftUITheme.actionBorder, thickness = 1.dp)
            // Always sends isFollowing = true for post.userId, whatever the current follow state.
            // The label shows the author name after "@".
            DropdownMenuItem(
                text = { Text("Follow @${post.authorName}", color = SoftUITheme.textDark, fontSize = 13.5.sp, fontWeight = FontWeight.SemiBold) },
                leadingIcon = { Icon(Icons.Default.PersonAdd, "Follow", modifier = Modifier.size(18.dp), tint = SoftUITheme.textDark) },
                onClick = {
                    menuExpanded.value = false
                    viewModel.followUser(post.userId, isFollowing = true)
                }
            )
            HorizontalDivider(modifier = Modifier.padding(horizontal = 10.dp), color = SoftUITheme.actionBorder, thickness = 1.dp)
            DropdownMenuItem(
                text = { Text("Report", color = SoftUITheme.textDark, fontSize = 13.5.sp, fontWeight = FontWeight.SemiBold) },
                leadingIcon = { Icon(Icons.Default.Flag, "Report", modifier = Modifier.size(18.dp), tint = FlikataError) },
                onClick = { menuExpanded.value = false }
            )

            // Delete is added last and only for the owner. It closes the menu before calling
            // deletePost with the post's id.
            if (isOwner) {
                HorizontalDivider(modifier = Modifier.padding(horizontal = 10.dp), color = SoftUITheme.actionBorder, thickness = 1.dp)
                DropdownMenuItem(
                    text = { Text("Delete", color = FlikataError, fontSize = 13.5.sp, fontWeight = FontWeight.ExtraBold) },
                    leadingIcon = { Icon(Icons.Default.Delete, "Delete", modifier = Modifier.size(18.dp), tint = FlikataError) },
                    onClick = {
                        menuExpanded.value = false
                        viewModel.deletePost(post.id)
                    }
                )
            }
        }
    }
}

/**
 * A small translucent black pill with an icon and a label that places itself in the bottom-start
 * corner of the enclosing Box. The BoxScope receiver gives it access to align, so callers pass no
 * positioning modifier.
 */
@Composable
fun BoxScope.FloatingPillChip(
    text: String,
    icon: ImageVector,
    onClick: () -> Unit,
    contentDesc: String,
) {
    // Modifier order matters here. The 8.dp corner inset comes before the shadow and clip, so it
    // lies outside the pill. The clickable area covers the pill and its inner padding but not that
    // inset.
    Row(
        modifier = Modifier
            .align(Alignment.BottomStart)
            .padding(start = 8.dp, bottom = 8.dp)
            .softShadow(cornerRadius = 12.dp, elevation = 2.dp)
            .clip(RoundedCornerShape(12.dp))
            .background(Color.Black.copy(alpha = 0.72f))
            .clickable(onClick = onClick)
            .padding(horizontal = 8.dp, vertical = 4.dp),
        verticalAlignment = Alignment.CenterVertically
    ) {
        Icon(
            icon,
            contentDescription = contentDesc,
            tint = Color.White,
            modifier = Modifier.size(11.dp)
        )
        Spacer(Modifier.width(4.dp))
        Text(
            text,
            color = Color.White,
            fontSize = 9.5.sp,
            fontWeight = FontWeight.Bold
        )
    }
}

/**
 * Material button with a fixed 44.dp height, a 12.dp rounded clip and the soft shadow, never in
 * its pressed form. The caller's modifier is applied first, so any padding the caller adds sits
 * outside the shadow.
 */
@Composable
fun FlikataTextButton(
    text: String,
    containerColor: Color,
    textColor: Color,
    onClick: () -> Unit,
    modifier: Modifier = Modifier
) {
    // Vertical content padding is zero, so the fixed 44.dp height alone sets the space above and
    // below the text.
    Button(
        onClick = onClick,
        colors = ButtonDefaults.buttonColors(containerColor = containerColor),
        modifier = modifier
            .softShadow(cornerRadius = 12.dp, isPressed = false)
            .clip(RoundedCornerShape(12.dp))
            .height(44.dp),
        contentPadding = PaddingValues(horizontal = 16.dp, vertical = 0.dp)
    ) {
        Text(
            text = text,
            color = textColor,
            fontWeight = FontWeight.Bold,
            fontSize = 14.sp
        )
    }
}

/**
 * Returns the state's current value. Called during composition, the read subscribes that
 * composition to later changes.
 */
internal fun searchQuery(state: State<String>): String = state.value

private fun readPosts(state: State<List<Post>>): List<Post> = state.value

private fun readReels(state: State<List<ReelModel>>): List<ReelModel> = state.value

/**
 * The state type here is non-null User, unlike the nullable currentUser values read elsewhere in
 * this file.
 */
internal fun readUser(state: State<User>): User = state.value

/**
 * Writes straight into the given MutableState; any composition that read the old value recomposes
 * with the new one.
 */
internal fun setSearchText(state: MutableState<String>, value: String) {
    state.value = value
}

/**
 * Replaces the held result; passing null clears it.
 */
private fun writeSelectedUser(state: MutableState<SearchUserResult?>, result: SearchUserResult?) {
    state.value = result
}

/**
 * A standalone card for one user. The avatar and the name/bio area both call onClick, and the
 * gradient Message button calls onMessage. It holds no state and reads its theme values from
 * SoftUITheme each time it composes.
 */
@Composable
internal fun SearchUser3DCard(
    result: SearchUserResult,
    onClick: () -> Unit,
    onMessage: () -> Unit
) {
    val isDark = SoftUITheme.isDark
    val surfaceCard = SoftUITheme.surfaceCard
    // The card's border brush, chosen from SoftUITheme.isDark. It repeats the two gradients of
    // borderBrush in SearchScreen.
    val gradientBrush = if (isDark) {
        Brush.verticalGradient(
            listOf(
                Color(0x33FFFFFF),
                Color(0x11FFFFFF)
            )
        )
    } else {
        Brush.verticalGradient(
            listOf(
                Color(0xEEFFFFFF),
                Color(0x33A0C0E8)
            )
        )
    }

    Box(
        modifier = Modifier
            .fillMaxWidth()
            .shadow(
                2.dp,
                RoundedCornerShape(18.dp),
                ambientColor = SoftUITheme.shadowDark,
                spotColor = SoftUITheme.shadowDark
            )
            .clip(RoundedCornerShape(18.dp))
            .background(surfaceCard)
            .border(1.dp, gradientBrush, RoundedCornerShape(18.dp))
            .padding(12.dp)
    ) {
        Row(
            modifier = Modifier.fillMaxWidth(),
            verticalAlignment = Alignment.CenterVertically
        ) {
            // Avatar section
            val avatarShape = CircleShape
            // A 54.dp circle with a 1.5.dp border around a 50.dp FlikataAvatar, leaving 2.dp on
            // each side. The clickable is the last modifier, so the whole 54.dp box responds to
            // taps.
            Box(
                modifier = Modifier
                    .size(54.dp)
                    .shadow(2.dp, avatarShape, ambientColor = SoftUITheme.shadowDark)
                    .clip(avatarShape)
                    .background(
                        if (isDark) Color(0xFF1E2128) else Color(0xFFFFFFFF)
                    )
                    .border(
                        1.5.dp,
                        if (isDark) Color(0x33FFFFFF) else Color(0x99FFFFFF),
                        avatarShape
                    )
                    .clickable { onClick() },
                contentAlignment = Alignment.Center
            ) {
                FlikataAvatar(
                    name = result.name,
                    imageUrl = result.pic,
                    size = 50.dp
                )
            }

            // The spacers are not clickable, so only the avatar box, the text column and the
            // message button respond to taps.
            Spacer(modifier = Modifier.width(12.dp))

            // Name and Subtitle Column
            Column(
                modifier = Modifier
                    .weight(1f)
                    .clickable { onClick() }
            ) {
                Row(verticalAlignment = Alignment.CenterVertically) {
                    Text(
                        text = result.name,
                        color = SoftUITheme.textDark,
                        fontSize = 15.sp,
                        fontWeight = FontWeight.Bold,
                        maxLines = 1,
                        overflow = TextOverflow.Ellipsis
                    )
                    // A verified name gets an 18.dp badge after a 5.dp gap. The name stays on one
                    // line with an ellipsis and shares the row's width with the badge.
                    if (result.isVerified) {
                        Spacer(modifier = Modifier.width(5.dp))
                        VerifiedBadge(size = 18.dp)
                    }
                }
                Spacer(modifier = Modifier.height(2.dp))
                Text(
                    text = result.bio,
                    color = SoftUITheme.textSecondary,
                    fontSize = 12.5.sp,
                    maxLines = 1,
                    overflow = TextOverflow.Ellipsis
                )
            }

            // An 8.dp gap before the message button. The button's test tag
            // search_message_user_<id> matches the one on the message IconButton in SearchScreen's
            // people rows, so a test can find the message action by user id in either layout.
            Spacer(modifier = Modifier.width(8.dp))

            // Message action button
            Box(
                modifier = Modifier
                    .shadow(2.dp, RoundedCornerShape(14.dp), ambientColor = Color(0x330075FF))
                    .clip(RoundedCornerShape(14.dp))
                    .background(
                        Brush.horizontalGradient(
                            listOf(
                                Color(0xFF0075FF),
                                Color(0xFF0052D4)
                            )
                        )
                    )
                    .border(1.dp, Color(0x44FFFFFF), RoundedCornerShape(14.dp))
                    .clickable { onMessage() }
                    .padding(horizontal = 12.dp, vertical = 7.dp)
                    .testTag("search_message_user_${result.id}"),
                contentAlignment = Alignment.Center
            ) {
                Row(verticalAlignment = Alignment.CenterVertically) {
                    Icon(
                        Icons.Default.ChatBubbleOutline,
                        contentDescription = "Message",
                        tint = Color.White,
                        modifier = Modifier.size(14.dp)
                    )
                    Spacer(modifier = Modifier.width(4.dp))
                    Text(
                        text = "Message",
                        color = Color.White,
                        fontSize = 12.sp,
                        fontWeight = FontWeight.Bold
                    )
                }
            }
        }
    }
}
