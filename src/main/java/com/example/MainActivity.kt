package com.example

import android.content.Intent
import android.os.Bundle
import android.util.Log
import androidx.activity.ComponentActivity
import androidx.activity.enableEdgeToEdge
import androidx.activity.compose.setContent
import androidx.activity.viewModels
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.core.view.WindowCompat
import com.example.ui.theme.MyApplicationTheme
import com.example.ui.viewmodel.MainViewModel
import com.example.ui.viewmodel.Screen

class MainActivity : ComponentActivity() {
    private val viewModel: MainViewModel by viewModels()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Handles the launch intent here; intents arriving while the activity exists come through
        // onNewIntent.
        handleDeepLink(intent)

        // A failure here is only logged so content is still set.
        try {
            enableEdgeToEdge()
        } catch (e: Throwable) {
            Log.w("MainActivity", "enableEdgeToEdge not fully supported on this OS: ${e.message}")
        }

        setContent {
            val isDarkMode by viewModel.isDarkMode.collectAsState()
            val currentScreen by viewModel.currentScreen.collectAsState()

            val isSplash = currentScreen == Screen.SPLASH
            val isImmersiveScreen = (currentScreen == Screen.PROFILE)        || (currentScreen == Screen.REELS) || (currentScreen == Screen.STORY_VIEWER)        || (currentScreen == Screen.CREATE_STORY)

            // Runs whenever isDarkMode or currentScreen change, restyling the bars on every screen
            // switch.
            try {
                val activity = this
                val window = activity.window
                val insetsController = WindowCompat.getInsetsController(window, window.decorView)

                if (isSplash) {
                    insetsController.isAppearanceLightStatusBars = false
                    window.statusBarColor = android.graphics.Color.BLACK
                } else {
                    // Dark status-bar icons only on non-immersive screens in light mode; immersive
                    // screens keep light icons over their transparent bar.
                    insetsController.isAppearanceLightStatusBars = !isImmersiveScreen && !isDarkMode
                    window.statusBarColor = if (isImmersiveScreen) {
                        android.graphics.Color.TRANSPARENT
                    } else if (isDarkMode) {
                        android.graphics.Color.parseColor("#18191A")
                    } else {
                        android.graphics.Color.WHITE
                    }
                }

                // The navigation bar ignores immersive screens and depends only on splash and dark
                // mode.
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

            MyApplicationTheme(darkTheme = isDarkMode) {
                MainAppContent(viewModel = viewModel)
            }
        }
    }

    override fun onResume() {
        super.onResume()
        // Runs on every return to the foreground, not just on first launch.
        viewModel.checkForAppUpdates()
    }

    override fun onNewIntent(intent: Intent) {
        super.onNewIntent(intent)
        handleDeepLink(intent)
    }

    private fun handleDeepLink(deepIntent: Intent?) {
        // Intents without a data URI are ignored.
        val data = deepIntent?.data ?: return
        val path = data.path ?: ""
        val host = data.host ?: ""
        
        // The first key present wins, e.g. ?id=5&post_id=9 yields "5".
        val queryId: String? = data.getQueryParameter("id") ?: data.getQueryParameter("post_id") ?: data.getQueryParameter("reel_id") ?: data.getQueryParameter("user_id")
        var targetId: String = queryId ?: ""

        // Without a query id, fall back to the id carried in the path
        if (queryId == null) {
            val segments = data.pathSegments
            // With two or more segments the second is always taken, e.g. /reel/42 gives "42"; a
            // single segment counts only for the listed hosts.
            targetId = if (segments != null && segments.size >= 2) {
                segments[1]
            } else if (segments != null && segments.size == 1 && (host == "post" || host == "reel" || host == "profile" || host == "user")) {
                segments[0]
            } else ""
        }

        when {
            // Branch order matters: a URI matching several kinds opens as a reel, then a post;
            // unmatched URIs do nothing.
            host == "reel" || path.startsWith("/reel") || data.getQueryParameter("reel_id") != null -> {
                // A blank id opens the list screen instead of a single item.
                if (targetId.isNotBlank()) {
                    viewModel.openReel(targetId)
                } else {
                    viewModel.navigateTo(Screen.REELS)
                }
            }
            host == "post" || path.startsWith("/post") || data.getQueryParameter("post_id") != null || path.contains("post.php") -> {
                if (targetId.isNotBlank()) {
                    viewModel.openPost(targetId)
                } else {
                    viewModel.navigateTo(Screen.HOME)
                }
            }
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
