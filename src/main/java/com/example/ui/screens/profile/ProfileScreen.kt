/*
 * Shows one user's profile page, using the id in the model's profile state or, if that is null,
 * the signed-in user's id. The user id drives everything: it filters the model's profile and post
 * lists, keys the profile load, and fills the links and actions. Top to bottom, a LazyColumn shows
 * a header item with cover, top buttons and overhanging avatar, then a details item with name,
 * counts, actions and the own-profile post prompt, then the user's posts or an empty state. Two
 * local flags open the settings and share bottom sheets, which sit outside the list; the settings
 * sheet can also open the share sheet.
 */
package com.example.ui.screens.profile

import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.offset
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.statusBarsPadding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.ArrowBack
import androidx.compose.material.icons.filled.MoreHoriz
import androidx.compose.material.icons.filled.Search
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.OutlinedButton
import androidx.compose.material3.Text
import androidx.compose.material3.rememberModalBottomSheetState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import coil.compose.AsyncImage
import com.example.ui.components.FlikataAvatar
import com.example.ui.components.ProfileSettingsBottomSheet
import com.example.ui.components.ShareBottomSheet
import com.example.ui.components.SoftNeumorphicBackground
import com.example.ui.components.SoftPrimaryBlueButton
import com.example.ui.components.SoftUITheme
import com.example.ui.components.VerifiedBadge
import com.example.ui.components.share
import com.example.ui.screens.friends.NeumorphicEmptyState
import com.example.ui.screens.home.PostItemContent
import com.example.ui.screens.home.PostItemKey
import com.example.ui.viewmodel.MainViewModel
import com.example.ui.viewmodel.Screen

/** The profile of profileUserId, or of the signed-in user: cover, avatar, counts, actions and posts. */
@Composable
fun ProfileScreen(
    model: MainViewModel,
    onBack: () -> Unit,
    onNavigateSearch: () -> Unit,
    onNavigateCreatePost: () -> Unit,
    onNavigateCreateStory: () -> Unit
) {
    // Kept as a State object rather than a delegate because PostItemContent takes the State
    // itself; the plain value is only for reading here.
    val currentUserState = model.currentUser.collectAsState()
    val currentUser = currentUserState.value
    val profileUserId by model.profileUserId.collectAsState()
    val profileUserName by model.profileUserName.collectAsState()
    // If neither a viewed id nor a signed-in user is known, nothing is composed at all.
    val userId = profileUserId ?: currentUser?.id ?: return
    val isOwn = userId == currentUser?.id
    // A profile held in the model for a different id is treated as not loaded, so the previous
    // user's data never shows while a new one is loading.
    val profile = model.profile.collectAsState().value?.takeIf { it.idString == userId }
    val allPosts by model.posts.collectAsState()
    // Only this user's own posts are shown; posts with a pageId are left out.
    val posts = allPosts.filter { it.userId == userId && it.pageId == null }
    // Keyed by userId, so switching to another profile on the same screen loads again.
    LaunchedEffect(userId) { model.loadProfile(userId) }
    // Fallback order: loaded full name, then the name the model holds with the profile id, then
    // the signed-in user's name on one's own profile, else empty. Example: another user not yet
    // loaded, profileUserName "Ann", gives "Ann".
    val name = profile?.fullName ?: profileUserName ?: if (isOwn) currentUser?.fullName.orEmpty() else ""
    val link = "flikata://profile/$userId"
    val context = LocalContext.current
    var showSettings by remember { mutableStateOf(false) }
    var showShare by remember { mutableStateOf(false) }

    SoftNeumorphicBackground {
        // Bottom padding of 96dp leaves the last post clear of anything drawn over the bottom of
        // the screen.
        LazyColumn(modifier = Modifier.fillMaxSize().statusBarsPadding(), contentPadding = PaddingValues(bottom = 96.dp)) {
            item {
                Box(Modifier.fillMaxWidth().height(180.dp)) {
                    // The gradient always draws first, so a missing or blank cover still leaves a
                    // filled header; the image, when present, covers it.
                    Box(Modifier.fillMaxSize().background(Brush.linearGradient(listOf(SoftUITheme.ButtonBlueStart, SoftUITheme.tertiaryBlue))))
                    if (!profile?.coverPic.isNullOrBlank()) {
                        AsyncImage(model = profile?.coverPic, contentDescription = "Cover", contentScale = ContentScale.Crop, modifier = Modifier.fillMaxSize())
                    }
                    Row(Modifier.fillMaxWidth().padding(4.dp)) {
                        ProfileIconButton(Icons.AutoMirrored.Filled.ArrowBack, "Back", onBack)
                        Box(Modifier.weight(1f))
                        ProfileIconButton(Icons.Default.Search, "Search", onNavigateSearch)
                        // Only this button changes local state; the others call back to the
                        // caller.
                        ProfileIconButton(Icons.Default.MoreHoriz, "Profile options") { showSettings = true }
                    }
                    // The signed-in user's picture is used only on one's own profile, and only
                    // until the loaded profile gives one.
                    FlikataAvatar(
                        name, profile?.profilePic ?: currentUser?.profilePic?.takeIf { isOwn }, 110.dp,
                        Modifier.align(Alignment.BottomStart).offset(x = 16.dp, y = 40.dp).border(4.dp, SoftUITheme.SurfaceCard, CircleShape)
                    )
                }
            }
            item {
                // Top padding of 48dp is the avatar's 40dp overhang plus 8dp, so the name starts
                // below the avatar.
                Column(Modifier.fillMaxWidth().padding(start = 16.dp, end = 16.dp, top = 48.dp), verticalArrangement = Arrangement.spacedBy(8.dp)) {
                    Row(verticalAlignment = Alignment.CenterVertically) {
                        Text(name, color = SoftUITheme.textDark, fontSize = 24.sp, fontWeight = FontWeight.ExtraBold)
                        if (profile?.isVerifiedBool == true) VerifiedBadge(Modifier.padding(start = 6.dp), size = 20.dp)
                    }
                    profile?.bio?.takeIf { it.isNotBlank() }?.let { Text(it, color = SoftUITheme.textDark, fontSize = 15.sp) }
                    // Nulls are dropped first and blanks after, so each detail line shows only
                    // when it has text.
                    listOfNotNull(profile?.occupation, profile?.location, profile?.joinedDate).filter { it.isNotBlank() }
                        .forEach { Text(it, color = SoftUITheme.textSecondary, fontSize = 13.sp) }
                    Row(horizontalArrangement = Arrangement.spacedBy(20.dp)) {
                        // All three counts read 0 until the profile loads.
                        ProfileCount(profile?.postsCount ?: 0, "Posts")
                        ProfileCount(profile?.totalFollowers ?: 0, "Followers")
                        ProfileCount(profile?.totalFollowing ?: 0, "Following")
                    }
                    Row(horizontalArrangement = Arrangement.spacedBy(8.dp)) {
                        if (isOwn) {
                            SoftPrimaryBlueButton("Add to Story", onNavigateCreateStory, Modifier.weight(1f))
                            OutlinedButton(onClick = { model.navigateTo(Screen.EDIT_PROFILE) }, modifier = Modifier.weight(1f).height(56.dp)) {
                                Text("Edit Profile", color = SoftUITheme.textDark)
                            }
                        } else {
                            // The follow action sends the opposite of the current state: when
                            // isFollowedByMe is true the button reads "Following" and a tap calls
                            // followUser(userId, false).
                            val following = profile?.isFollowedByMe == true
                            SoftPrimaryBlueButton(if (following) "Following" else "Follow", { model.followUser(userId, !following) }, Modifier.weight(1f).testTag("profile_follow"))
                            OutlinedButton(
                                onClick = { model.openChatWithUser(name, profile?.profilePic.orEmpty(), profile?.isVerifiedBool == true, userId) },
                                modifier = Modifier.weight(1f).height(56.dp)
                            ) { Text("Message", color = SoftUITheme.textDark) }
                        }
                    }
                    if (isOwn) {
                        Text(
                            "What's on your mind?", color = SoftUITheme.textSecondary, fontSize = 15.sp,
                            modifier = Modifier.fillMaxWidth().padding(vertical = 8.dp).background(SoftUITheme.SurfaceCard, RoundedCornerShape(21.dp))
                                .clickable(onClick = onNavigateCreatePost).padding(horizontal = 16.dp, vertical = 12.dp)
                        )
                    }
                    Text("Posts", color = SoftUITheme.textDark, fontSize = 18.sp, fontWeight = FontWeight.Bold)
                }
            }
            // The empty state is a separate item; in that case items below adds zero rows.
            if (posts.isEmpty()) item { NeumorphicEmptyState("No posts yet") }
            // Rows are keyed "post_" plus the post id, and LazyColumn keys must be unique, so the
            // filtered list must not hold two posts with one id.
            items(posts.size, key = PostItemKey({ _, p -> "post_${p.id}" }, posts)) { i -> PostItemContent(posts, model, currentUserState)(this, i) }
        }
    }

    if (showSettings) {
        // The sheet state is created only while the sheet is shown, so each opening starts fresh.
        ProfileSettingsBottomSheet(
            sheetState = rememberModalBottomSheetState(),
            isOwnProfile = isOwn,
            onDismiss = { showSettings = false },
            onNavigate = { key ->
                // "Groups" and "Settings" have no screen in the app.
                when (key) {
                    "Dashboard" -> model.navigateTo(Screen.DASHBOARD)
                    "Pages" -> model.navigateTo(Screen.PAGES)
                    "Verified Badge" -> model.navigateTo(Screen.VERIFIED_BADGE)
                    "Copy Link" -> share(context, null, link)
                    "Share Profile" -> showShare = true
                }
            },
            onLogout = { model.logout() }
        )
    }
    // Both sheets can show at once, since choosing Share Profile does not clear showSettings.
    if (showShare) ShareBottomSheet(link = link, onDismiss = { showShare = false })
}

/**
 * A black circle at 30% alpha behind each white icon keeps the icons readable over any cover
 * image.
 */
@Composable
private fun ProfileIconButton(icon: androidx.compose.ui.graphics.vector.ImageVector, description: String, onClick: () -> Unit) {
    IconButton(onClick = onClick, modifier = Modifier.background(Color.Black.copy(alpha = 0.3f), CircleShape)) {
        Icon(icon, description, tint = Color.White)
    }
}

@Composable
private fun ProfileCount(count: Int, label: String) {
    // The tag becomes "count_Posts", "count_Followers" or "count_Following"; merging descendants
    // makes the number and label one accessibility node.
    Column(Modifier.testTag("count_$label").semantics(mergeDescendants = true) {}) {
        Text(count.toString(), color = SoftUITheme.textDark, fontSize = 18.sp, fontWeight = FontWeight.Bold)
        Text(label, color = SoftUITheme.textSecondary, fontSize = 13.sp)
    }
}
