/*
 * Drives MainActivity end to end under Robolectric against FlikataStubServer, and reads navigation
 * from the activity's MainViewModel as well as from the screen. setUp starts the server and seeds
 * Bo. Each test then launches the activity through launch, with a deep-link intent if it needs
 * one, and waits on currentScreen with waitFor before it touches nodes, because screen changes
 * land asynchronously on the main looper. tearDown closes the scenario before it stops the server
 * and drops the database, so the activity is gone before what it reads.
 */
package com.example

import android.content.Intent
import android.net.Uri
import androidx.compose.ui.test.assertIsDisplayed
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onNodeWithContentDescription
import androidx.compose.ui.test.onNodeWithTag
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performScrollTo
import androidx.compose.ui.test.performTextInput
import androidx.lifecycle.ViewModelProvider
import androidx.test.core.app.ActivityScenario
import androidx.test.core.app.ApplicationProvider
import com.example.data.remote.ApiClient
import com.example.testing.freshDatabase
import com.example.testing.seedPost
import com.example.testing.seedUser
import com.example.testing.signUpAna
import com.example.testing.waitForText
import com.example.testing.waitUntilMain
import com.example.ui.viewmodel.MainViewModel
import com.example.ui.viewmodel.Screen
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import stubs.FlikataStubServer
import stubs.MsgRec

/** The app as it starts: FlikataApplication, then MainActivity with MainAppContent. */
@RunWith(RobolectricTestRunner::class)
class MainActivityTest {
    /**
     * An empty rule attaches to whatever activity ActivityScenario launched and hosts no content
     * of its own.
     */
    @get:Rule
    val rule = createEmptyComposeRule()
    /**
     * Nullable so that tearDown can skip closing when a test never launched, and so that launch
     * can close the previous activity.
     */
    private var scenario: ActivityScenario<MainActivity>? = null
    private lateinit var vm: MainViewModel
    /**
     * Bo's server id, seeded before any launch so that messages, posts and profile links can point
     * at him.
     */
    private var bo = 0

    @Before
    fun setUp() {
        // start() with no port returns the server's base URL, and the app's client is pointed at
        // it for this test.
        ApiClient.baseUrl = FlikataStubServer.start()
        bo = seedUser("Bo")
    }

    @After
    fun tearDown() {
        scenario?.close()
        FlikataStubServer.stop()
        freshDatabase()
    }

    /**
     * Closes any running activity first, so each call is a cold start. A link is sent as a VIEW
     * intent aimed explicitly at MainActivity. The view model is fetched again each time, because
     * a new activity brings a new view-model store.
     */
    private fun launch(link: String? = null) {
        scenario?.close()
        scenario = if (link == null) ActivityScenario.launch(MainActivity::class.java)
        else ActivityScenario.launch(Intent(Intent.ACTION_VIEW, Uri.parse(link), ApplicationProvider.getApplicationContext(), MainActivity::class.java))
        scenario!!.onActivity { vm = ViewModelProvider(it)[MainViewModel::class.java] }
    }

    /**
     * Polls for up to 10 s while the main looper runs, because view-model coroutines resume there.
     */
    private fun waitFor(screen: Screen) = rule.waitUntilMain(10_000) { vm.currentScreen.value == screen }

    /**
     * Goes through the back dispatcher, as the system back key would, so the app's own callbacks
     * choose the target screen.
     */
    private fun back() = scenario!!.onActivity { it.onBackPressedDispatcher.onBackPressed() }

    @Test
    fun aNewUserGoesFromSplashToLoginRegistersAndLandsOnHome() {
        launch()
        // Checked right after launch, before the splash has had time to move on.
        assertEquals(Screen.SPLASH, vm.currentScreen.value)
        waitFor(Screen.LOGIN)
        rule.onNodeWithTag("login_goto_register_btn").performScrollTo().performClick()
        waitFor(Screen.REGISTER)
        rule.onNodeWithTag("reg_first_name").performTextInput("Ana")
        rule.onNodeWithTag("reg_last_name").performTextInput("Roy")
        rule.onNodeWithTag("reg_identifier").performTextInput("01700000001")
        rule.onNodeWithText("Female").performScrollTo().performClick()
        rule.onNodeWithTag("reg_password").performTextInput("secret1")
        rule.onNodeWithTag("reg_confirm_password").performTextInput("secret1")
        rule.onNodeWithTag("reg_submit_btn").performScrollTo().performClick()
        waitFor(Screen.HOME)
        rule.waitForText("What's on your mind?")
    }

    @Test
    fun aStoredUserStartsAtHomeAndTheBottomBarSwitchesScreensAndShowsUnreadChats() {
        val ana = signUpAna()
        // Bo's message to Ana goes straight into the server's state, so the chat list fetched at
        // start holds one unread message.
        FlikataStubServer.state { next("message").let { messages[it] = MsgRec(it, bo, ana, "Hi Ana", now()) } }
        launch()
        waitFor(Screen.HOME)
        // The badge text "1" is checked only once the loaded chats sum to exactly one unread.
        rule.waitUntilMain { vm.chats.value.sumOf { it.unreadCount } == 1 }
        rule.onNodeWithTag("nav_chats").assertExists()
        rule.onNodeWithText("1").assertExists()
        rule.onNodeWithTag("nav_reels").performClick()
        waitFor(Screen.REELS)
        rule.onNodeWithTag("nav_chats").performClick()
        waitFor(Screen.CHATS)
        rule.waitForText("Hi Ana")
        rule.onNodeWithTag("nav_home").performClick()
        waitFor(Screen.HOME)
    }

    @Test
    fun deepLinksOpenAReelAPostAndAProfile() {
        signUpAna()
        // The video makes seedPost store this post as a reel.
        val reel = seedPost(bo, "Sunset reel", video = "http://127.0.0.1:1/media/reels/a.mp4")
        val post = seedPost(bo, "Linked post")
        // Four newer posts push the linked post down the feed, so finding it displayed shows that
        // the feed scrolled to it.
        repeat(4) { seedPost(bo, "Newer post $it") }
        launch("flikata://reel/$reel")
        waitFor(Screen.REELS)
        rule.waitForText("Sunset reel")
        // On a cold start the feed scrolls to the linked post once it has loaded.
        launch("https://flikata.example/post.php?post_id=$post")
        waitFor(Screen.HOME)
        // Waits for the feed to load and for highlightedPostId to clear again before it checks the
        // screen.
        rule.waitUntilMain(10_000) { vm.posts.value.isNotEmpty() && vm.highlightedPostId.value == null }
        rule.waitForIdle()
        // assertIsDisplayed, not assertExists: the post must be in the visible area, not only in
        // the tree.
        rule.onNodeWithText("Linked post").assertIsDisplayed()
        launch("flikata://profile/$bo")
        waitFor(Screen.PROFILE)
        // seedUser's default last name is Lee.
        rule.waitForText("Bo Lee")
        // Recreated (as on a rotation), the activity keeps the screen the user went on to.
        back()
        waitFor(Screen.HOME)
        // recreate() makes a new activity, so vm is fetched again. It must still report HOME, not
        // the PROFILE deep link it started on.
        scenario!!.recreate().onActivity { vm = ViewModelProvider(it)[MainViewModel::class.java] }
        rule.waitForIdle()
        assertEquals(Screen.HOME, vm.currentScreen.value)
    }

    @Test
    fun backReturnsThroughTheStack() {
        signUpAna()
        launch()
        waitFor(Screen.HOME)
        rule.onNodeWithContentDescription("Menu").performClick()
        waitFor(Screen.MENU)
        rule.onNodeWithText("Wallet").performScrollTo().performClick()
        waitFor(Screen.WALLET)
        back()
        waitFor(Screen.MENU)
        back()
        waitFor(Screen.HOME)
    }

    @Test
    fun theUpdateDialogAndTheFeatureNoticeShowAndCanBeDismissed() {
        // Version code 2 makes the update dialog appear, and login is switched off on the server,
        // so the login notice appears later.
        FlikataStubServer.state { latestVersionCode = 2; latestVersionName = "1.1"; features["allow_login"] = false }
        launch()
        rule.waitForText("Version 1.1 is available.")
        // Splash shows its own update dialog under MainAppContent's; Later on the top one clears the
        // update flag, which closes both.
        rule.onAllNodesWithText("Later")[1].performClick()
        rule.waitUntilMain { !vm.isUpdateAvailable.value }
        waitFor(Screen.LOGIN)
        // Waits until the loaded flags have allowLogin off, so the login attempt meets the notice.
        rule.waitUntilMain { !vm.featureSettings.value.allowLogin }
        rule.onNodeWithTag("login_identifier").performTextInput("bo@example.com")
        rule.onNodeWithTag("login_password").performTextInput("secret1")
        rule.onNodeWithTag("login_submit_btn").performScrollTo().performClick()
        rule.waitForText("Login is turned off")
        // Clicking this button clears featureNoticeDialog, as the next wait checks.
        rule.onNodeWithText("ঠিক আছে").performClick()
        rule.waitUntilMain { vm.featureNoticeDialog.value == null }
        // The notice's title text must be gone from the tree, not just hidden.
        rule.onNodeWithText("বিজ্ঞপ্তি").assertDoesNotExist()
    }
}
