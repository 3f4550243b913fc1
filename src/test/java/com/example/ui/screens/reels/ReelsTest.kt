/*
 * Robolectric Compose tests of the reels screen, and of the search screen's path into it, checking
 * both what is drawn and what FlikataStubServer and the local history database record. Each test
 * seeds video posts with seedReel, waits for the reels flow of the view model that every screen
 * gets as viewModel, or composes ReelsScreen through showReels, then drives gestures on nodes
 * found by test tag or text. A reel's id takes three forms here: "post_<id>" while it comes only
 * from the feed, "<id>" once the server's reel list has arrived, and "reel_<id>" in history and in
 * openReel. Loading and requests finish asynchronously, so each test waits with waitUntilMain
 * before its assertions and does not rely on timing.
 */
package com.example.ui.screens.reels

import androidx.compose.ui.test.assert
import androidx.compose.ui.test.assertIsDisplayed
import androidx.compose.ui.test.doubleClick
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.longClick
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onNodeWithContentDescription
import androidx.compose.ui.test.onNodeWithTag
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performTextInput
import androidx.compose.ui.test.performTextReplacement
import androidx.compose.ui.test.performTouchInput
import com.example.data.local.FlikataDatabase
import com.example.testing.AppTest
import com.example.testing.seedPost
import com.example.testing.waitForCalls
import com.example.testing.waitUntilMain
import com.example.ui.screens.search.SearchScreen
import com.example.ui.viewmodel.Screen
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import stubs.FlikataStubServer

/**
 * The Robolectric runner lets these Compose tests run on the JVM; each test composes its own
 * content through rule.setContent.
 */
@RunWith(RobolectricTestRunner::class)
class ReelsTest : AppTest(withBoAndAna = true) {
    /** A video post (a reel) of [userId] in the backend replacement; returns its id. */
    private fun seedReel(userId: Int, caption: String) = seedPost(userId, caption, video = "http://127.0.0.1:1/media/reels/$caption.mp4")

    /** Shows the reels once the server's list (ids without "post_") has come. */
    private fun showReels(vararg ids: Int) {
        rule.setContent { ReelsScreen(viewModel = vm) }
        // Ids are compared as plain numbers turned into strings, without the "post_" prefix, so
        // the wait ends only once the server's list has replaced the feed copies; containsAll lets
        // other reels be present, and order is not checked.
        rule.waitUntilMain { vm.reels.value.map { it.id }.containsAll(ids.map { "$it" }) }
    }

    @Test
    fun reelsFromVideoPostsAndFromTheServerShowAndTheirViewsAreRecorded() {
        val id = seedReel(bo, "Beach day")
        // The feed's video post joins the reels before the reels are fetched.
        rule.waitUntilMain { vm.reels.value.any { it.id == "post_$id" } }
        // single() also checks that the seeded post gave exactly one reel at this point.
        assertEquals("Bo Lee", vm.reels.value.single().authorName)

        showReels(id)
        // A one-element list proves the feed copy "post_<id>" was replaced by the server's entry
        // rather than kept beside it.
        assertEquals(listOf("$id"), vm.reels.value.map { it.id })
        rule.onNodeWithText("Beach day").assertIsDisplayed()
        rule.onNodeWithText("Bo Lee").assertIsDisplayed()
        // Waiting for exactly 1 means that showing the reel records one view; the wait would not
        // end if the count went straight past 1.
        rule.waitUntilMain { FlikataStubServer.state { posts[id]!!.views } == 1 }
        // first() takes the Flow's current list; runBlocking is needed because the test thread is
        // not a coroutine.
        val history = runBlocking { FlikataDatabase.getDatabase(rule.activity.application).historyDao().getHistoryByType("VIDEO").first() }
        assertTrue(history.any { it.id == "reel_$id" })
    }

    @Test
    fun searchListsAMatchingReelAndTappingItOpensReelsOnIt() {
        val id = seedReel(bo, "Beach day")
        seedReel(bo, "City walk")
        // Both reels must be loaded before searching, or the count in the tab label could be read
        // too early.
        rule.waitUntilMain { vm.reels.value.size == 2 }
        rule.setContent { SearchScreen(viewModel = vm, onBack = {}) }
        rule.onNodeWithTag("search_input").performTextInput("Beach")
        // Only "Beach day" contains "Beach", so the reels tab counts 1.
        rule.onNodeWithText("Reels (1)").performClick()
        rule.onNodeWithText("REELS").assertExists()
        rule.onNodeWithText("City walk").assertDoesNotExist()
        rule.onNodeWithText("Beach day").performClick()
        assertEquals(Screen.REELS, vm.currentScreen.value)
        assertEquals(vm.reels.value.single { it.caption == "Beach day" }.id, vm.openedReelId.value)
        // The opened id may or may not carry the "post_" prefix, depending on whether the server
        // list has arrived, so only its numeric end is checked.
        assertTrue(vm.openedReelId.value!!.endsWith("$id"))
    }

    @Test
    fun doubleTapLikesAndTheServerHoldsItAndALongPressReacts() {
        val id = seedReel(bo, "Like me")
        showReels(id)
        rule.onNodeWithTag("reel_$id").performTouchInput { doubleClick() }
        rule.waitUntilMain { vm.reels.value.single().isLiked }
        // The server keeps one reaction per user, keyed by that user, so a double tap is stored as
        // the text "Like".
        assertEquals("Like", FlikataStubServer.state { posts[id]!!.reactions[me] })
        // A second double tap keeps the like: once any request it sent has landed, the server still holds it.
        rule.onNodeWithTag("reel_$id").performTouchInput { doubleClick() }
        rule.waitForCalls()
        assertEquals("Like", FlikataStubServer.state { posts[id]!!.reactions[me] })

        rule.onNodeWithTag("reel_like_$id").performTouchInput { longClick() }
        rule.onNodeWithText("😮").performClick()
        // Choosing an emoji replaces the like rather than adding to it: the count below is 1, not
        // 2.
        rule.waitUntilMain { vm.reels.value.single().userReaction == "😮" }
        assertEquals("😮", FlikataStubServer.state { posts[id]!!.reactions[me] })
        rule.onNodeWithText("😮 1").assertExists()
        // Only the owner may delete a reel.
        rule.onNodeWithContentDescription("Reel options").assertDoesNotExist()
    }

    @Test
    fun aCommentAndAReplyAppearAndACommentCanBeLiked() {
        val id = seedReel(bo, "Talk to me")
        showReels(id)
        // An empty thread shows "No comments yet" until the first comment has been sent.
        rule.onNodeWithTag("reel_comments_$id").performClick()
        rule.onNodeWithText("No comments yet").assertExists()
        rule.onNodeWithTag("comment_input").performTextInput("Nice one")
        rule.onNodeWithTag("comment_send").performClick()
        rule.waitUntilMain { vm.reels.value.single().comments.any { it.text == "Nice one" } }
        rule.onNodeWithText("Nice one").assertExists()

        rule.onNodeWithText("Reply").performClick()
        // Reply prefills the input with "@", the commenter's name and a trailing space;
        // performTextReplacement then swaps the whole text.
        rule.onNodeWithTag("comment_input").assert(hasText("@Ana Roy "))
        rule.onNodeWithTag("comment_input").performTextReplacement("@Ana Roy thanks")
        rule.onNodeWithTag("comment_send").performClick()
        // The reply is stored as a second top-level comment, not nested, and the server below
        // keeps both in posting order.
        rule.waitUntilMain { vm.reels.value.single().comments.size == 2 }
        rule.onNodeWithText("@Ana Roy thanks").assertExists()
        assertEquals(listOf("Nice one", "@Ana Roy thanks"), FlikataStubServer.state { commentsOf(id).map { it.text } })

        // The first "Like" node on screen belongs to the first comment.
        rule.onAllNodesWithText("Like")[0].performClick()
        // This is checked with no wait, right after the click returns.
        assertTrue(vm.reels.value.single().comments[0].id in likedReelComments)
    }

    @Test
    fun openingByIdShowsThatReelFirst() {
        val first = seedReel(bo, "First reel")
        seedReel(bo, "Second reel")
        val third = seedReel(bo, "Third reel")
        // As history opens it; the server lists the newest first.
        vm.openReel("reel_$first")
        assertEquals(Screen.REELS, vm.currentScreen.value)
        showReels(first, third)
        // openedReelId goes back to null once the screen has moved to that reel.
        rule.waitUntilMain { vm.openedReelId.value == null }
        // The newest reel ("Third reel") would come first from the server, so seeing "First reel"
        // and no "Third reel" shows the opened reel is placed first.
        rule.onNodeWithText("First reel").assertIsDisplayed()
        rule.onNodeWithText("Third reel").assertDoesNotExist()
    }

    @Test
    fun theOwnerDeletesTheirReel() {
        // Seeded for me, unlike the other tests, so the owner-only "Reel options" menu appears.
        val id = seedReel(me, "Mine")
        showReels(id)
        rule.onNodeWithContentDescription("Reel options").performClick()
        rule.onNodeWithText("Delete reel").performClick()
        rule.waitUntilMain { vm.reels.value.isEmpty() }
        assertEquals(null, FlikataStubServer.state { posts[id] })
        rule.onNodeWithText("No reels yet").assertExists()
    }
}
