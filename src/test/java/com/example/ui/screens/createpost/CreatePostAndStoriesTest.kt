/*
 * Tests for composing text, image and video posts and stories from the home feed, for the server's
 * refusals, and for the story viewer's order. Media enters through pick, which taps a button and
 * answers the system picker it launched with a file Uri through Robolectric's shadow activity.
 * Uploaded media is fetched back over ApiClient.httpClient and compared byte for byte with what
 * was picked. The posting steps wait on delays, so waitFor moves the main looper's clock on while
 * it polls.
 */
package com.example.ui.screens.createpost

import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.os.Looper
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.ui.test.hasAnyAncestor
import androidx.compose.ui.test.hasContentDescription
import androidx.compose.ui.test.hasTestTag
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.onAllNodesWithTag
import androidx.compose.ui.test.onNodeWithContentDescription
import androidx.compose.ui.test.onNodeWithTag
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performTextInput
import com.example.data.remote.ApiClient
import com.example.testing.AppTest
import com.example.testing.seedUser
import com.example.testing.signUpAna
import com.example.testing.waitForCalls
import com.example.testing.waitUntilMain
import com.example.ui.screens.home.HomeScreen
import com.example.ui.screens.story.CreateStoryScreen
import com.example.ui.screens.story.StoryViewerScreen
import com.example.ui.viewmodel.Screen
import java.io.File
import java.time.Duration
import java.util.Collections
import kotlin.random.Random
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.cancel
import kotlinx.coroutines.launch
import okhttp3.Request
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import stubs.FlikataStubServer
import stubs.StoryRec

@RunWith(RobolectricTestRunner::class)
class CreatePostAndStoriesTest : AppTest() {
    @Before
    fun setUp() {
        // me holds Ana's server id after sign-up.
        me = signUpAna(vm.repository)
        // Starting at HOME makes the content block below show HomeScreen, and it gives
        // navigateBack a screen to return to.
        vm.navigateTo(Screen.HOME)
        // The screens as MainAppContent places them.
        rule.setContent {
            val screen by vm.currentScreen.collectAsState()
            val stories by vm.stories.collectAsState()
            val index by vm.activeStoryIndex.collectAsState()
            when (screen) {
                Screen.CREATE_POST -> CreatePostScreen(viewModel = vm, onBack = { vm.navigateBack() })
                Screen.CREATE_STORY -> CreateStoryScreen(viewModel = vm, onBack = { vm.navigateBack() })
                Screen.STORY_VIEWER -> StoryViewerScreen(stories = stories, initialIndex = index, onBack = { vm.navigateBack() })
                else -> HomeScreen(
                    viewModel = vm,
                    onCreatePostClick = { vm.navigateTo(Screen.CREATE_POST) },
                    onMenuClick = {},
                    onCreateStoryClick = { vm.navigateTo(Screen.CREATE_STORY) }
                )
            }
        }
        // The feed shows once the sign-in refresh (which shows a shimmer while the feed is empty) is over.
        rule.waitUntilMain { vm.currentUser.value != null }
        rule.waitForCalls()
        // The create-story card appears only once the feed has rendered, so every test starts from
        // a loaded home screen.
        waitFor { rule.onAllNodesWithTag("create_story_card").fetchSemanticsNodes().isNotEmpty() }
    }

    /** As waitUntilMain, with the main looper's clock moving on, for the posting steps' delays. */
    private fun waitFor(condition: () -> Boolean) =
        rule.waitUntil(10_000) { shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50)); condition() }

    /** Taps [button] and answers the system picker it starts with a file holding [bytes]. */
    private fun pick(button: String, bytes: ByteArray) {
        // The nanoTime suffix gives each picked file its own name, so two picks in one test don't
        // overwrite each other.
        val file = File(rule.activity.filesDir, "picked_${System.nanoTime()}").apply { writeBytes(bytes) }
        // Matches either a visible label or an icon's content description, so one helper serves
        // both kinds of buttons.
        rule.onNode(hasText(button) or hasContentDescription(button)).performClick()
        val shadow = shadowOf(rule.activity)
        // Takes the intent the tap started and delivers RESULT_OK for it, with the file's Uri as
        // the data, as the picker would.
        shadow.receiveResult(shadow.nextStartedActivityForResult.intent, Activity.RESULT_OK, Intent().setData(Uri.fromFile(file)))
        rule.waitForIdle()
    }

    /**
     * Downloads the URL with the app's own HTTP client and returns the body bytes; use closes the
     * response.
     */
    private fun fetch(url: String) = ApiClient.httpClient.newCall(Request.Builder().url(url).build()).execute().use { it.body!!.bytes() }

    private fun openComposer() {
        rule.onNodeWithText("What's on your mind?").performClick()
        assertEquals(Screen.CREATE_POST, vm.currentScreen.value)
    }

    @Test
    fun aTextPostOnABackgroundAppearsInTheFeed() {
        openComposer()
        rule.onNodeWithTag("create_post_text").performTextInput("Hello Dhaka")
        rule.onNodeWithContentDescription("Ocean Blue").performClick()
        rule.onNodeWithText("Friends").performClick()
        rule.onNodeWithTag("create_post_submit").performClick()
        // The composer returns to HOME at once on submit, and an upload card stands in for the
        // post until the server has it.
        assertEquals(Screen.HOME, vm.currentScreen.value)
        rule.onNodeWithTag("post_upload_card").assertExists()
        waitFor { vm.posts.value.any { it.content == "Hello Dhaka" } }
        // Requires the text inside the card tagged with the post's id, so the upload card's copy
        // of the text does not satisfy it.
        rule.onNode(hasText("Hello Dhaka") and hasAnyAncestor(hasTestTag("post_card_${vm.posts.value.single().id}"))).assertExists()
        FlikataStubServer.state {
            val post = posts.values.single()
            // The "Ocean Blue" swatch is stored by the server as "gradient_ocean_blue".
            assertEquals("gradient_ocean_blue", post.bg)
            assertEquals("Friends", post.privacy)
        }
    }

    @Test
    fun anImagePostUploadsWithRisingProgressAndItsImageIsServedBack() {
        // Seeded random bytes make the upload repeatable.
        val bytes = Random(1).nextBytes(400_000)
        openComposer()
        pick("Photo", bytes)
        rule.onNodeWithContentDescription("Selected photo").assertExists()
        rule.onNodeWithTag("create_post_text").performTextInput("Sunset")
        val seen = Collections.synchronizedList(mutableListOf<Float>())
        val watcher = CoroutineScope(Dispatchers.IO)
        // Collects progress on an IO thread, keeping only the values reported while uploading.
        watcher.launch { vm.postUploadState.collect { if (it.isUploading) seen += it.progress } }
        rule.onNodeWithTag("create_post_submit").performClick()
        // The watcher runs on its own thread, so it is waited for as well before it is stopped.
        waitFor { vm.posts.value.any { it.content == "Sunset" } && vm.postUploadState.value.isCompleted && seen.lastOrNull() == 1f }
        watcher.cancel()
        val progress = seen.toList()
        // Progress must never fall, must report at least three distinct values and must end at 1,
        // for example 0.25, 0.5, 1.0.
        assertTrue("progress $progress", progress.distinct().size >= 3 && progress == progress.sorted() && progress.last() == 1f)
        val url = vm.posts.value.single().imageUrl!!
        assertArrayEquals(bytes, fetch(url))
        // The picked image is cleared once the post has been made.
        assertEquals(null, vm.postSelectedImageUrl.value)
    }

    @Test
    fun aVideoPostBecomesAReel() {
        openComposer()
        pick("Video", Random(2).nextBytes(50_000))
        rule.onNodeWithContentDescription("Selected video").assertExists()
        rule.onNodeWithTag("create_post_text").performTextInput("My clip")
        rule.onNodeWithTag("create_post_submit").performClick()
        // A video post goes into the reels list, is served under /media/reels/, and is flagged
        // isReel on the server.
        waitFor { vm._reels.value.any { it.caption == "My clip" } }
        val reel = vm._reels.value.single()
        assertTrue(reel.mediaUrl.contains("/media/reels/"))
        assertTrue(FlikataStubServer.state { posts.values.single().isReel })
    }

    @Test
    fun whatTheServerRefusesShowsItsMessage() {
        openComposer()
        rule.onNodeWithTag("create_post_submit").performClick()
        waitFor { vm.featureNoticeDialog.value != null }
        assertEquals("Post cannot be empty", vm.featureNoticeDialog.value)
        // After the refusal, the upload state must no longer report uploading.
        assertTrue(!vm.postUploadState.value.isUploading)

        // Clearing the notice makes the next wait see only the next refusal.
        vm.featureNoticeDialog.value = null
        // With both daily limits at 0, the server refuses and its message states the limit in
        // parentheses.
        FlikataStubServer.state { features["daily_text_limit"] = 0; features["daily_story_limit"] = 0 }
        vm.submitPost(null, null, "One more", "", "Public", false, "One more")
        waitFor { vm.featureNoticeDialog.value != null }
        assertEquals("Daily text post limit reached (0)", vm.featureNoticeDialog.value)

        vm.featureNoticeDialog.value = null
        rule.onNodeWithTag("create_story_card").performClick()
        rule.onNodeWithTag("story_text").performTextInput("Too many")
        rule.onNodeWithText("Share").performClick()
        waitFor { vm.featureNoticeDialog.value != null }
        assertEquals("Daily story limit reached (0)", vm.featureNoticeDialog.value)
        // None of the refused attempts left a post or a story on the server.
        assertEquals(0, FlikataStubServer.state { posts.size + stories.size })
    }

    @Test
    fun textAndImageStoriesAppearAndTheViewerOpensAtTheTappedOneThenMovesOn() {
        val bo = seedUser("Bo")
        // Bo's story is stamped 1000 before the stub's current time.
        FlikataStubServer.state { next("story").let { stories[it] = StoryRec(it, bo, null, "Bo says hi", "teal", now() - 1000) } }

        rule.onNodeWithTag("create_story_card").performClick()
        rule.onNodeWithTag("story_text").performTextInput("Hello story")
        rule.onNodeWithContentDescription("purple").performClick()
        rule.onNodeWithText("Share").performClick()
        waitFor { vm.stories.value.any { it.textContent == "Hello story" } }
        assertEquals("purple", vm.stories.value.first { it.textContent == "Hello story" }.backgroundColor)

        val photo = Random(3).nextBytes(20_000)
        rule.onNodeWithTag("create_story_card").performClick()
        pick("Gallery", photo)
        rule.onNodeWithText("Share").performClick()
        // Three stories: Bo's, and Ana's text and photo stories.
        waitFor { vm.stories.value.size == 3 }
        // The viewer's own stories come first, newest first.
        assertArrayEquals(photo, fetch(vm.stories.value[0].storyImage))

        // Ana's text story sits at index 1, behind her newer photo story, so tapping it opens the
        // viewer there.
        rule.onNodeWithText("Hello story").performClick()
        assertEquals(Screen.STORY_VIEWER, vm.currentScreen.value)
        assertEquals(1, vm.activeStoryIndex.value)
        rule.onNodeWithText("Hello story").assertExists()
        // Next moves to Bo's story at index 2; next past the last story closes the viewer back to
        // HOME.
        rule.onNodeWithTag("story_next").performClick()
        rule.onNodeWithText("Bo says hi").assertExists()
        rule.onNodeWithTag("story_next").performClick()
        assertEquals(Screen.HOME, vm.currentScreen.value)
    }
}
