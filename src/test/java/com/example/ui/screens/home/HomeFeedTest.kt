/*
 * Drives HomeScreen under Robolectric against posts created with seedPost, and checks results on
 * the composed nodes, on the state flows of vm and on the records read through
 * FlikataStubServer.state. Every test seeds its posts before calling showFeedWith, which composes
 * the feed and blocks until the seeded text has reached vm.posts. Only after that are nodes found
 * by tag or text and acted on. Changes that arrive asynchronously are awaited with waitUntilMain,
 * and the tests that read stored rows go through db() rather than vm.
 */
package com.example.ui.screens.home

import androidx.compose.ui.test.hasScrollToKeyAction
import androidx.compose.ui.test.performScrollToKey
import androidx.compose.ui.test.longClick
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onNodeWithContentDescription
import androidx.compose.ui.test.onNodeWithTag
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performTextInput
import androidx.compose.ui.test.performTextReplacement
import androidx.compose.ui.test.performTouchInput
import androidx.compose.ui.test.swipeDown
import com.example.data.local.FlikataDatabase
import com.example.testing.AppTest
import com.example.testing.seedPost
import com.example.testing.waitUntilMain
import com.example.ui.viewmodel.Screen
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import stubs.FlikataStubServer

@RunWith(RobolectricTestRunner::class)
class HomeFeedTest : AppTest(withBoAndAna = true) {
    /**
     * Fetched on each call from the activity's application, so tests can read the history and
     * saved tables directly instead of going by what vm reports.
     */
    private fun db() = FlikataDatabase.getDatabase(rule.activity.application)

    /**
     * Must run after the post is seeded. It waits for a post whose content equals text to appear
     * in vm.posts, because asserting the node before that wait could fail while the feed is still
     * loading. The create-post and menu callbacks are no-ops, so tapping them changes nothing
     * here.
     */
    private fun showFeedWith(text: String) {
        rule.setContent { HomeScreen(viewModel = vm, onCreatePostClick = {}, onMenuClick = {}) }
        rule.waitUntilMain { vm.posts.value.any { it.content == text } }
        rule.onNodeWithText(text).assertExists()
    }

    /** Scrolls the feed so the whole card of post [id] is on screen. */
    private fun scrollTo(id: Int) = rule.onAllNodes(hasScrollToKeyAction())[0].performScrollToKey("post_$id")

    @Test
    fun feedShowsTheServersPostsRecordsTheirViewsAndRefreshPicksUpNewOnes() {
        val id = seedPost(bo, "Morning in Dhaka")
        showFeedWith("Morning in Dhaka")
        // A viewed text post is stored in history under type TEXT with the id "post_<id>"; first()
        // takes the current list on each poll.
        rule.waitUntilMain { runBlocking { db().historyDao().getHistoryByType("TEXT").first() }.any { it.id == "post_$id" } }
        // The server's view count must reach exactly 1, so a view reported twice would keep this
        // wait from passing.
        rule.waitUntilMain { FlikataStubServer.state { posts[id]!!.views } == 1 }

        // Seeded after the feed has loaded, so only a refresh can bring this post into vm.posts.
        seedPost(bo, "Evening tea")
        rule.waitUntilMain { !vm.isRefreshing.value } // a pull during the sign-in refresh is ignored
        // The first node with a scroll-to-key action is taken as the feed list, and a slow
        // downward swipe over it is what starts the refresh.
        rule.onAllNodes(hasScrollToKeyAction())[0].performTouchInput { swipeDown(durationMillis = 1000) }
        rule.waitUntilMain { vm.posts.value.any { it.content == "Evening tea" } }
        rule.onNodeWithText("Evening tea").assertExists()
    }

    @Test
    fun likeAndReactionShowOnTheCardAndReachTheServer() {
        val id = seedPost(bo, "Like me")
        showFeedWith("Like me")
        scrollTo(id)
        rule.onNodeWithTag("post_like_$id").performClick()
        // The server keeps reactions keyed by me; a plain tap stores the value "Like".
        rule.waitUntilMain { FlikataStubServer.state { posts[id]!!.reactions[me] } == "Like" }
        // single() also checks that the feed still holds just the one seeded post.
        rule.waitUntilMain { vm.posts.value.single().isLiked }
        rule.onNodeWithText("Liked").assertExists()

        // A long press opens the reaction choices instead of toggling the like.
        rule.onNodeWithTag("post_like_$id").performTouchInput { longClick() }
        rule.onNodeWithText("😮").performClick()
        rule.waitUntilMain { vm.posts.value.single().userReaction == "😮" }
        // Read without waiting, so this relies on the server record having been written by the
        // time vm shows the reaction.
        assertEquals("😮", FlikataStubServer.state { posts[id]!!.reactions[me] })
        rule.onNodeWithText("😮 Reacted").assertExists()
    }

    @Test
    fun aCommentAndAReplyAppearUnderThePost() {
        val id = seedPost(bo, "Say something")
        showFeedWith("Say something")
        scrollTo(id)
        rule.onNodeWithText("Comment").performClick()
        rule.onNodeWithText("No comments yet").assertExists()
        rule.onNodeWithTag("comment_input").performTextInput("Lovely")
        rule.onNodeWithTag("comment_send").performClick()
        rule.waitUntilMain { vm.posts.value.single().commentsList.any { it.text == "Lovely" } }
        rule.onNodeWithText("Lovely").assertExists()
        assertEquals(1, FlikataStubServer.state { comments.size })

        // Reply names the comment's author, and what is typed next follows the mention.
        FlikataStubServer.state { stubs.CommentRec(next("comment"), id, bo, "Thanks all", now()).also { comments[it.id] = it } }
        // The comment above was put straight into the server's records, so the app sees it only
        // after this refresh.
        vm.refreshFeed()
        rule.waitUntilMain { vm.posts.value.single().commentsList.size == 2 }
        // Index 1 is the Reply under the second comment, the one added for bo, assuming Reply
        // buttons appear in comment order.
        rule.onAllNodesWithText("Reply")[1].performClick()
        rule.onNodeWithTag("comment_input").performTextInput("thanks!")
        rule.onNodeWithTag("comment_send").performClick()
        rule.waitUntilMain { FlikataStubServer.state { comments.size } == 3 }
        // The newest comment is taken as the last value; its text is the mention of the author's
        // name followed by what was typed.
        assertEquals("@Bo Lee thanks!", FlikataStubServer.state { comments.values.last().text })
    }

    @Test
    fun theOwnerEditsAndDeletesAfterConfirming() {
        val other = seedPost(bo, "Not mine")
        val id = seedPost(me, "First draft")
        showFeedWith("First draft")
        // The menu is opened on the post seeded for me, which offers Edit and Delete.
        rule.onNodeWithTag("post_menu_$id").performClick()
        rule.onNodeWithText("Edit post").performClick()
        rule.onNodeWithTag("edit_post_content").performTextReplacement("Final words")
        rule.onNodeWithText("Only Me").performClick()
        rule.onNodeWithText("Save Changes").performClick()
        rule.waitUntilMain { vm.posts.value.any { it.content == "Final words" } }
        // The privacy picked in the editor must reach the server record, not only the card.
        assertEquals("Only Me", FlikataStubServer.state { posts[id]!!.privacy })

        rule.onNodeWithTag("post_menu_$id").performClick()
        rule.onNodeWithText("Delete post").performClick()
        // Delete post only opens this confirmation; nothing is removed until Delete is tapped
        // below.
        rule.onNodeWithText("Delete Post?").assertExists()
        rule.onNodeWithText("Delete").performClick()
        // Ids in vm.posts are strings, so the server's int id is compared as text.
        rule.waitUntilMain { vm.posts.value.none { it.id == id.toString() } }
        assertEquals(null, FlikataStubServer.state { posts[id] })
        rule.onNodeWithText("Final words").assertDoesNotExist()

        // Someone else's post offers no edit or delete.
        rule.onNodeWithTag("post_menu_$other").performClick()
        rule.onNodeWithText("Edit post").assertDoesNotExist()
    }

    @Test
    fun saveTogglesThePostInTheSavedStore() {
        val id = seedPost(bo, "Keep this", image = "http://127.0.0.1:1/media/images/a.jpg")
        showFeedWith("Keep this")
        // Queried anew on each call, so the waits below poll the repository itself; saved posts
        // use the key "post_<id>".
        val saved = { runBlocking { vm.repository.isItemSavedDirect("post_$id") } }
        rule.onNodeWithTag("post_menu_$id").performClick()
        rule.onNodeWithText("Save / unsave post").performClick()
        rule.waitUntilMain { saved() }
        // A post with an image is saved under type IMAGE, and exactly one such item must exist.
        assertEquals("post_$id", runBlocking { db().savedDao().getSavedItemsByType("IMAGE").first() }.single().id)
        rule.onNodeWithTag("post_menu_$id").performClick()
        // The same menu entry toggles, so this second tap must remove the item.
        rule.onNodeWithText("Save / unsave post").performClick()
        rule.waitUntilMain { !saved() }
    }

    @Test
    fun anImageOpensTheFullScreenViewer() {
        val url = "http://127.0.0.1:1/media/images/b.jpg"
        val id = seedPost(bo, "Look", image = url)
        showFeedWith("Look")
        scrollTo(id)
        rule.onNodeWithContentDescription("Post image").performClick()
        // Checked with no wait: the tap is expected to switch the screen and set the image URL at
        // once.
        assertEquals(Screen.FULL_IMAGE_VIEWER, vm.currentScreen.value)
        assertEquals(url, vm.fullScreenImageUrl.value)
    }
}
