/*
 * Hosts the app's single Compose UI. MainActivity turns incoming intent URIs into MainViewModel
 * navigation calls, recolors the system bars whenever the current screen or dark mode changes, and
 * sets MainAppContent as the content. MainAppContent maps the view model's currentScreen to
 * exactly one screen composable. It then layers the bottom nav bar, call overlays, the update
 * dialog and the feature notice dialog over that screen in one Box. All navigation goes through
 * the one activity-scoped MainViewModel: screens receive it along with callbacks that call
 * navigateTo or navigateBack.
 */
package com.example

import android.content.Intent
import android.os.Bundle
import android.util.Log
import androidx.activity.ComponentActivity
import androidx.activity.compose.BackHandler
import androidx.activity.compose.setContent
import androidx.activity.enableEdgeToEdge
import androidx.activity.viewModels
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.core.view.WindowCompat
import com.example.data.model.FlikataPage
import com.example.ui.components.AppUpdateView
import com.example.ui.components.FlikataBottomNav
import com.example.ui.screens.admin.AdminPanelScreen
import com.example.ui.screens.auth.ForgotPasswordScreen
import com.example.ui.screens.auth.LoginScreen
import com.example.ui.screens.auth.RegisterScreen
import com.example.ui.screens.chats.ActiveAudioCallOverlay
import com.example.ui.screens.chats.ChatDetailScreen
import com.example.ui.screens.chats.ChatsScreen
import com.example.ui.screens.chats.IncomingCallOverlay
import com.example.ui.screens.createpost.CreatePostScreen
import com.example.ui.screens.dashboard.DashboardScreen
import com.example.ui.screens.friends.FriendsScreen
import com.example.ui.screens.history.HistoryScreen
import com.example.ui.screens.home.HomeScreen
import com.example.ui.screens.leaderboard.LeaderboardScreen
import com.example.ui.screens.marketplace.MarketplaceScreen
import com.example.ui.screens.menu.MenuScreen
import com.example.ui.screens.notifications.NotificationScreen
import com.example.ui.screens.pages.CreatePageScreen
import com.example.ui.screens.pages.PageProfileScreen
import com.example.ui.screens.pages.PagesScreen
import com.example.ui.screens.profile.EditProfileScreen
import com.example.ui.screens.profile.ProfileScreen
import com.example.ui.screens.reels.ReelsScreen
import com.example.ui.screens.saved.SavedScreen
import com.example.ui.screens.search.SearchScreen
import com.example.ui.screens.splash.SplashScreen
import com.example.ui.screens.story.CreateStoryScreen
import com.example.ui.screens.story.StoryViewerScreen
import com.example.ui.screens.verified.VerifiedBadgeScreen
import com.example.ui.screens.viewer.FullImageViewerScreen
import com.example.ui.screens.wallet.DepositScreen
import com.example.ui.screens.wallet.WalletScreen
import com.example.ui.screens.wallet.WithdrawScreen
import com.example.ui.theme.MyApplicationTheme
import com.example.ui.viewmodel.MainViewModel
import com.example.ui.viewmodel.Screen

class MainActivity : ComponentActivity() {
    /**
     * Obtained through viewModels(), so the same instance survives configuration changes and is
     * shared by handleDeepLink, onResume and the composition. A link handled before setContent
     * still takes effect because the screen state lives here.
     */
    private val viewModel: MainViewModel by viewModels()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Handles the launch intent on a fresh start only, so a recreated activity keeps the
        // screen the user is on; intents arriving while the activity exists come through
        // onNewIntent.
        if (savedInstanceState == null) handleDeepLink(intent)

        // Wrapped so that a failure on an unusual system only logs a warning instead of aborting
        // onCreate; Throwable is caught, not just Exception.
        try {
            enableEdgeToEdge()
        } catch (e: Throwable) {
            Log.w("MainActivity", "enableEdgeToEdge not fully supported on this OS: ${e.message}")
        }

        setContent {
            // Both flows are collected inside the content lambda, so any emission recomposes it
            // and reapplies the window colors below as well as the theme.
            val isDarkMode by viewModel.isDarkMode.collectAsState()
            val currentScreen by viewModel.currentScreen.collectAsState()

            val isSplash = currentScreen == Screen.SPLASH
            // These screens draw behind a transparent status bar with light icons; this flag has
            // no effect on the navigation bar.
            val isImmersiveScreen = (currentScreen == Screen.PROFILE)        || (currentScreen == Screen.REELS) || (currentScreen == Screen.STORY_VIEWER)        || (currentScreen == Screen.CREATE_STORY)

            try {
                // Window colors are set from inside composition on every recomposition of this
                // lambda. Failures are caught and logged, so a decor problem never keeps
                // MainAppContent from being shown.
                val insetsController = WindowCompat.getInsetsController(window, window.decorView)

                // Worked cases for the status bar: SPLASH gives black with light icons, and
                // PROFILE in light mode gives transparent with light icons. HOME in dark mode
                // gives #18191A with light icons, and HOME in light mode gives white with dark
                // icons, the only case where isAppearanceLightStatusBars is true.
                if (isSplash) {
                    insetsController.isAppearanceLightStatusBars = false
                    window.statusBarColor = android.graphics.Color.BLACK
                } else {
                    insetsController.isAppearanceLightStatusBars = !isImmersiveScreen && !isDarkMode
                    window.statusBarColor = if (isImmersiveScreen) {
                        android.graphics.Color.TRANSPARENT
                    } else if (isDarkMode) {
                        android.graphics.Color.parseColor("#18191A")
                    } else {
                        android.graphics.Color.WHITE
                    }
                }

                // The navigation bar ignores the immersive flag: it is black on the splash,
                // #18191A in dark mode and white otherwise, with dark icons only in the white
                // case.
                insetsController.isAppearanceLightNavigationBars = !isSplash && !isDarkMode
                window.navigationBarColor = if (isSplash) {
                    android.graphics.Color.BLACK
                } else if (isDarkMode) {
                    android.graphics.Color.parseColor("#18191A")
                } else {
                    android.graphics.Color.WHITE
                }
            } catch (e: Throwable) {
                Log.w("MainActivity", "Window decor adjustment error: ${e.message}")
            }

            // The Compose theme and the bar colors above are both driven by the same isDarkMode
            // value.
            MyApplicationTheme(darkTheme = isDarkMode) {
                MainAppContent(viewModel = viewModel)
            }
        }
    }

    override fun onResume() {
        super.onResume()
        // Runs on every resume, including the first one after onCreate and each return from the
        // background, so update checks repeat each time the user comes back.
        viewModel.checkForAppUpdates()
    }

    /**
     * Handles links that arrive while the activity already exists. The intent is routed directly
     * without setIntent, so the activity's intent property still holds the launch intent.
     */
    override fun onNewIntent(intent: Intent) {
        super.onNewIntent(intent)
        handleDeepLink(intent)
    }

    /**
     * Maps a link's URI to a navigation call in three steps: pick an id, choose a target by host
     * or path, then open that item or fall back to the matching screen. An intent with no data
     * returns at once, and a URI matching none of the three kinds causes no navigation.
     */
    private fun handleDeepLink(deepIntent: Intent?) {
        val data = deepIntent?.data ?: return
        // A missing path or host becomes an empty string, so the startsWith, contains and equality
        // checks below simply fail without null checks.
        val path = data.path ?: ""
        val host = data.host ?: ""
        
        // Query ids win over path ids and are tried in the order id, post_id, reel_id, user_id, so
        // for ?post_id=5&id=9 the id is 9. user_id only supplies the id; it does not select the
        // profile branch on its own.
        val queryId: String? = data.getQueryParameter("id") ?: data.getQueryParameter("post_id") ?: data.getQueryParameter("reel_id") ?: data.getQueryParameter("user_id")
        var targetId: String = queryId ?: ""

        // Without a query id, fall back to the id carried in the path
        if (queryId == null) {
            val segments = data.pathSegments
            // With two or more segments the second one is always taken whatever the host, so
            // /reel/abc gives abc and /profile/42 gives 42. A single segment counts only under a
            // post, reel, profile or user host: host post with path /123 gives 123.
            targetId = if (segments != null && segments.size >= 2) {
                segments[1]
            } else if (segments != null && segments.size == 1 && (host == "post" || host == "reel" || host == "profile" || host == "user")) {
                segments[0]
            } else ""
        }

        when {
            // The branches are checked in this order, so a link matching several kinds goes to the
            // first: a URI carrying both reel_id and post_id opens the reel.
            host == "reel" || path.startsWith("/reel") || data.getQueryParameter("reel_id") != null -> {
                if (targetId.isNotBlank()) {
                    viewModel.openReel(targetId)
                } else {
                    viewModel.navigateTo(Screen.REELS)
                }
            }
            // Also matches any path containing post.php, so /post.php?id=7 opens post 7. With a
            // blank id the home feed is shown instead.
            host == "post" || path.startsWith("/post") || data.getQueryParameter("post_id") != null || path.contains("post.php") -> {
                if (targetId.isNotBlank()) {
                    viewModel.openPost(targetId)
                } else {
                    viewModel.navigateTo(Screen.HOME)
                }
            }
            // Profile links are matched only by host or path; a blank id navigates to the PROFILE
            // screen rather than to a specific user.
            host == "profile" || host == "user" || path.startsWith("/profile") || path.startsWith("/user") || path.contains("profile.php") -> {
                if (targetId.isNotBlank()) {
                    viewModel.openUserProfile(targetId)
                } else {
                    viewModel.navigateTo(Screen.PROFILE)
                }
            }
        }
    }
}

// ==========================================
// Main App Root Component
// ==========================================

@Composable
fun MainAppContent(viewModel: MainViewModel) {
    // Each flow read with collectAsState recomposes this function when it emits. The story list
    // and index are read here so StoryViewerScreen receives plain values.
    val currentScreen by viewModel.currentScreen.collectAsState()
    val fullScreenImageUrl by viewModel.fullScreenImageUrl.collectAsState()
    val activeStoryIndex by viewModel.activeStoryIndex.collectAsState()
    val stories by viewModel.stories.collectAsState()

    // Periodically refresh feature settings every 10 seconds
    LaunchedEffect(Unit) {
        // The first refresh runs as soon as the effect starts. The Unit key never changes, so the
        // loop runs until MainAppContent leaves composition and the effect is cancelled at delay.
        while (true) {
            viewModel.refreshFeatureSettings()
            kotlinx.coroutines.delay(10_000)
        }
    }

    // Handle system back navigation intercept
    if (currentScreen != Screen.HOME && currentScreen != Screen.LOGIN && currentScreen != Screen.SPLASH) {
        // Registered only while the screen is not HOME, LOGIN or SPLASH, so on those screens the
        // back press falls through to the activity's default handling. The handler enters and
        // leaves composition with currentScreen, so the intercept always follows the current
        // screen.
        BackHandler {
            viewModel.navigateBack()
        }
    }

    // Main Navigation Area
    val hasBottomNav = currentScreen == Screen.HOME || currentScreen == Screen.REELS ||
            currentScreen == Screen.CHATS || currentScreen == Screen.PROFILE
    // Net result: the bar shows only on HOME, REELS, CHATS and PROFILE.
    val hideBottomNav = !hasBottomNav || currentScreen == Screen.SEARCH ||
            currentScreen == Screen.CREATE_STORY || currentScreen == Screen.NOTIFICATIONS ||
            currentScreen == Screen.FRIENDS

    // Children stack in declaration order: the screen first, then the bottom nav, then the call
    // overlays. Later children therefore draw over the screen content.
    Box(
        modifier = Modifier
            .fillMaxSize()
            .background(MaterialTheme.colorScheme.background)
    ) {
        Box(modifier = Modifier.fillMaxSize()) {
            // Exactly one screen composable is active at a time. Switching screens disposes the
            // previous screen's remembered composition state.
            when (currentScreen) {
                Screen.SPLASH -> SplashScreen(viewModel)

                Screen.LOGIN -> LoginScreen(
                    viewModel = viewModel,
                    onNavigateRegister = { viewModel.navigateTo(Screen.REGISTER) },
                    onNavigateForgotPassword = { viewModel.navigateTo(Screen.FORGOT_PASSWORD) }
                )

                Screen.FORGOT_PASSWORD -> ForgotPasswordScreen(
                    viewModel = viewModel,
                    onNavigateBack = { viewModel.navigateBack() }
                )

                Screen.REGISTER -> RegisterScreen(
                    viewModel = viewModel,
                    onNavigateToLogin = { viewModel.navigateTo(Screen.LOGIN) }
                )

                Screen.HOME -> HomeScreen(
                    viewModel = viewModel,
                    onCreatePostClick = { viewModel.navigateTo(Screen.CREATE_POST) },
                    onMenuClick = { viewModel.navigateTo(Screen.MENU) },
                    onCreateStoryClick = { viewModel.navigateTo(Screen.CREATE_STORY) }
                )

                Screen.REELS -> ReelsScreen(viewModel = viewModel)

                Screen.CREATE_POST -> CreatePostScreen(
                    viewModel = viewModel,
                    onBack = { viewModel.navigateBack() }
                )

                Screen.CREATE_STORY -> CreateStoryScreen(
                    viewModel = viewModel,
                    onBack = { viewModel.navigateBack() }
                )

                Screen.CHATS -> ChatsScreen(
                    viewModel = viewModel,
                    onNavigateMenu = { viewModel.navigateTo(Screen.MENU) }
                )

                Screen.CHAT_DETAIL -> ChatDetailScreen(
                    viewModel = viewModel,
                    onBack = { viewModel.navigateBack() }
                )

                Screen.PROFILE -> {
                    // When an active page is set, PROFILE shows that page instead of the user's
                    // profile, and its back action goes straight to HOME instead of calling
                    // navigateBack.
                    val page = viewModel.activePage.collectAsState().value
                    if (page != null) {
                        PageProfileScreen(
                            page = page,
                            model = viewModel,
                            onBack = { viewModel.navigateTo(Screen.HOME) }
                        )
                    } else {
                        ProfileScreen(
                            model = viewModel,
                            onBack = { viewModel.navigateBack() },
                            onNavigateSearch = { viewModel.navigateTo(Screen.SEARCH) },
                            onNavigateCreatePost = { viewModel.navigateTo(Screen.CREATE_POST) },
                            onNavigateCreateStory = { viewModel.navigateTo(Screen.CREATE_STORY) }
                        )
                    }
                }

                Screen.EDIT_PROFILE -> EditProfileScreen(
                    model = viewModel,
                    onBack = { viewModel.navigateBack() }
                )

                Screen.SEARCH -> SearchScreen(
                    viewModel = viewModel,
                    onBack = { viewModel.navigateBack() }
                )

                Screen.NOTIFICATIONS -> NotificationScreen(
                    model = viewModel,
                    onBack = { viewModel.navigateBack() }
                )

                Screen.MENU -> MenuScreen(
                    model = viewModel,
                    onNavigateProfile = { viewModel.navigateTo(Screen.PROFILE) }
                )

                Screen.FRIENDS -> FriendsScreen(
                    model = viewModel,
                    onBack = { viewModel.navigateBack() }
                )

                Screen.STORY_VIEWER -> StoryViewerScreen(
                    stories = stories,
                    initialIndex = activeStoryIndex,
                    onBack = { viewModel.navigateBack() }
                )

                Screen.FULL_IMAGE_VIEWER -> FullImageViewerScreen(
                    imageUrl = fullScreenImageUrl,
                    onBack = { viewModel.navigateBack() }
                )

                Screen.VERIFIED_BADGE -> VerifiedBadgeScreen(
                    viewModel = viewModel,
                    onBack = { viewModel.navigateBack() }
                )

                Screen.MARKETPLACE -> MarketplaceScreen(
                    viewModel = viewModel,
                    onBack = { viewModel.navigateBack() }
                )

                Screen.WALLET -> WalletScreen(
                    viewModel = viewModel,
                    onBack = { viewModel.navigateBack() }
                )

                Screen.DEPOSIT -> DepositScreen(
                    viewModel = viewModel,
                    onBack = { viewModel.navigateBack() }
                )

                Screen.WITHDRAW -> WithdrawScreen(
                    viewModel = viewModel,
                    onBack = { viewModel.navigateBack() }
                )

                Screen.ADMIN_PANEL -> AdminPanelScreen(
                    viewModel = viewModel,
                    onBack = { viewModel.navigateBack() }
                )

                Screen.DASHBOARD -> DashboardScreen(
                    viewModel = viewModel,
                    onBack = { viewModel.navigateBack() }
                )

                Screen.HISTORY -> HistoryScreen(
                    viewModel = viewModel,
                    onBack = { viewModel.navigateBack() }
                )

                Screen.SAVED -> SavedScreen(
                    viewModel = viewModel,
                    onBack = { viewModel.navigateBack() }
                )

                Screen.PAGES -> PagesScreen(
                    viewModel = viewModel,
                    onBack = { viewModel.navigateBack() }
                )

                Screen.CREATE_PAGE -> CreatePageScreen(
                    viewModel = viewModel,
                    onBack = { viewModel.navigateBack() }
                )

                Screen.PAGE_PROFILE -> {
                    // A null selection falls back to a placeholder page with id default_page, so
                    // this screen always has a page to render.
                    val page = viewModel.selectedPageProfile.collectAsState().value ?: FlikataPage(id = "default_page", name = "My Page", category = "General")
                    PageProfileScreen(
                        page = page,
                        model = viewModel,
                        onBack = { viewModel.navigateBack() }
                    )
                }
                Screen.LEADERBOARD -> LeaderboardScreen(viewModel = viewModel)
            }
        }

        // Show bottom navigation bar only on primary screens
        if (!hideBottomNav) {
            // These flows are collected only while the bar is shown, so this composable stops
            // observing chats, user and page on screens without the bar.
            val chats by viewModel.chats.collectAsState()
            // Recomputed only when the chats list changes. For example, three chats with 2, 0 and
            // 5 unread give a badge of 7.
            val unreadCount = remember(chats) { chats.sumOf { it.unreadCount } }
            val user by viewModel.currentUser.collectAsState()
            val currentPage by viewModel.activePage.collectAsState()
            // The active page's logo wins. If no page is active or its logo is null, the user's
            // picture is used, and a null here means the bar gets no image.
            val bottomNavAvatar = currentPage?.logoUrl ?: user?.profilePic

            FlikataBottomNav(
                currentScreen = currentScreen,
                onNavigate = { viewModel.navigateTo(it) },
                onCreatePostClick = { viewModel.navigateTo(Screen.CREATE_POST) },
                modifier = Modifier
                    .align(Alignment.BottomCenter),
                profileImageUrl = bottomNavAvatar,
                unreadCount = unreadCount
            )
        }

        // Incoming & Active Call Overlays
        val incomingCall by viewModel.incomingCallState.collectAsState()
        if (incomingCall != null) {
            // The !! is needed because a delegated property cannot be smart cast after the null
            // check; the value read is the one just checked in this composition.
            IncomingCallOverlay(
                call = incomingCall!!,
                onAccept = { viewModel.acceptIncomingCall() },
                onDecline = { viewModel.declineIncomingCall() }
            )
        }

        val activeCall by viewModel.activeCallState.collectAsState()
        // Independent of the incoming overlay: if both states are set, both are composed and the
        // active call draws above the incoming one.
        if (activeCall != null) {
            ActiveAudioCallOverlay(
                call = activeCall!!,
                audioCallManager = viewModel.audioCallManager,
                onEndCall = { viewModel.endActiveCall() }
            )
        }

        // App Update Dialog
        val showUpdateDialog by viewModel.isUpdateAvailable.collectAsState()
        // Dismissal writes false straight into the view model's flow, which removes the dialog on
        // the next recomposition.
        if (showUpdateDialog) {
            AppUpdateView(
                viewModel = viewModel,
                onDismiss = { viewModel.isUpdateAvailable.value = false }
            )
        }

        // Feature notice dialog
        val featureNotice = viewModel.featureNoticeDialog.collectAsState().value
        // A non-null message shows the dialog. Both the OK button and dismiss requests such as
        // back or an outside tap set the value to null, which hides it.
        if (featureNotice != null) {
            AlertDialog(
                onDismissRequest = { viewModel.featureNoticeDialog.value = null },
                confirmButton = {
                    TextButton(
                        onClick = { viewModel.featureNoticeDialog.value = null },
                        content = ComposableSingletonsMainActivityKt.noticeOkText
                    )
                },
                title = ComposableSingletonsMainActivityKt.noticeTitle,
                text = {
                    Text(
                        featureNotice,
                        fontSize = 15.sp,
                        lineHeight = 22.sp,
                        color = Color(0xFF334155)
                    )
                },
                containerColor = Color.White,
                shape = androidx.compose.foundation.shape.RoundedCornerShape(18.dp)
            )
        }
    }
}
