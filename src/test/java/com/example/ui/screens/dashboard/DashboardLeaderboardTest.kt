/*
 * Tests for the creator dashboard's figures, the monetization application and the leaderboard's
 * order, all built from records written straight into the stub server. Likes are stored as
 * reactions on posts, and one post is backdated ten days so that only the 28-day period counts its
 * likes. tile finds a dashboard figure as a node showing both its label and its number.
 */
package com.example.ui.screens.dashboard

import androidx.compose.ui.test.hasScrollToIndexAction
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performScrollTo
import androidx.compose.ui.test.performScrollToNode
import com.example.testing.AppTest
import com.example.testing.seedPost
import com.example.testing.seedUser
import com.example.testing.signUpAna
import com.example.testing.waitUntilMain
import com.example.ui.screens.leaderboard.LeaderboardScreen
import com.example.ui.viewmodel.Screen
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowToast
import stubs.DAY
import stubs.FlikataStubServer
import stubs.PostRec

@RunWith(RobolectricTestRunner::class)
class DashboardLeaderboardTest : AppTest(mainDispatcher = true) {
    @Before
    fun setUp() {
        me = signUpAna(vm.repository)
    }

    /** Likes [postId] as each of [users]. */
    private fun like(postId: Int, vararg users: Int) = FlikataStubServer.state { users.forEach { posts[postId]!!.reactions[it] = "Like" } }

    /**
     * Matches a node whose merged text contains both the label and the number.
     */
    private fun tile(label: String, value: Int) = rule.onNode(hasText(label) and hasText(value.toString()))

    @Test
    fun theNumbersFollowTheUsersPostsAndLikesForThePeriod() {
        val bo = seedUser("Bo")
        like(seedPost(me, "Fresh"), bo)
        // A post of Ana's dated ten days back, so it falls inside 28 days but outside 7.
        val old = FlikataStubServer.state { PostRec(next("post"), me, null, "Old", null, "Public", null, null, null, now() - 10 * DAY).also { posts[it.id] = it }.id }
        like(old, bo, me)
        rule.setContent { DashboardScreen(vm) {} }
        rule.waitUntilMain { vm.dashboard.value?.period == "7d" }
        // In 7 days only Bo's like on "Fresh" counts: 1. Posts shows 2, even though one post is
        // ten days old.
        tile("Engagement", 1).assertExists()
        tile("Posts", 2).assertExists()
        rule.onNodeWithText("28 Days").performClick()
        rule.waitUntilMain { vm.dashboard.value?.period == "28d" }
        // Over 28 days the old post's two likes join: 1 + 2 = 3.
        tile("Engagement", 3).assertExists()
    }

    @Test
    fun anApplicationIsRefusedUntilTheCriteriaAreMetThenAccepted() {
        rule.setContent { DashboardScreen(vm) {} }
        rule.waitUntilMain { vm.dashboard.value != null }
        // Scrolls the first scrollable list until the criteria line "0/4 criteria met" is reached.
        rule.onAllNodes(hasScrollToIndexAction())[0].performScrollToNode(hasText("0/4 criteria met"))
        rule.onNodeWithText("Apply for Monetization").performScrollTo().performClick()
        // With no criteria met, the refusal comes as a toast beginning "Not eligible yet".
        rule.waitUntilMain { ShadowToast.getTextOfLatestToast().orEmpty().startsWith("Not eligible yet") }

        // Every requirement set to 0 makes Ana meet all criteria.
        FlikataStubServer.state { requirements.replaceAll { _, _ -> 0 } }
        rule.onNodeWithText("Apply for Monetization").performClick()
        rule.waitUntilMain { rule.onAllNodesWithText("Application Submitted").fetchSemanticsNodes().isNotEmpty() }
        // The accepted application is stored as "pending", and the dashboard says so after the
        // dialog is dismissed.
        assertEquals("pending", FlikataStubServer.state { monApps.values.single().status })
        rule.onNodeWithText("OK").performClick()
        rule.onNodeWithText("Application pending").performScrollTo().assertExists()
    }

    @Test
    fun theLeaderboardOrdersUsersByScoreAndOpensAProfile() {
        // Likes received: Di's post 3, Bo's 2, Ed's 2 (Ed liking his own post counts), Ana and Cy
        // 0.
        val (bo, cy, di, ed) = listOf("Bo", "Cy", "Di", "Ed").map { seedUser(it) }
        like(seedPost(di, "Di's"), bo, cy, me)
        like(seedPost(bo, "Bo's"), cy, di)
        like(seedPost(ed, "Ed's"), bo, ed)
        rule.setContent { LeaderboardScreen(vm) }
        rule.waitUntilMain { vm.leaderboard.value.size == 5 }
        // Five entries, the four seeded users plus Ana, in the listed order: Bo ranks above Ed and
        // Ana above Cy on equal likes.
        assertEquals(listOf("Di Lee", "Bo Lee", "Ed Lee", "Ana Roy", "Cy Lee"), vm.leaderboard.value.map { it.name })
        rule.onNode(hasText("#4") and hasText("Ana Roy")).assertExists()
        // Tapping a row opens that user's profile, with the id held as a string.
        rule.onNodeWithText("Cy Lee").performClick()
        assertEquals(Screen.PROFILE, vm.currentScreen.value)
        assertEquals(cy.toString(), vm.profileUserId.value)
    }
}
