/*
 * Tests search, following, profile editing, notifications, friend requests and the menu. What
 * other users do is sent with postAs as real HTTP form requests carrying a token minted in
 * FlikataStubServer. A like or follow therefore reaches the server records from that user, and the
 * app learns of it only through its own refreshes. showProfiles composes the profile and
 * edit-profile screens behind one switch on vm.currentScreen. Results are checked on the composed
 * nodes, on vm's flows and on the server records.
 */
package com.example.ui.screens.profile

import android.app.Activity
import android.content.Intent
import android.net.Uri
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import androidx.compose.ui.test.assertTextContains
import androidx.compose.ui.test.hasAnyAncestor
import androidx.compose.ui.test.hasTestTag
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onNodeWithTag
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performScrollTo
import androidx.compose.ui.test.performTextInput
import androidx.compose.ui.test.performTextReplacement
import com.example.data.remote.ApiClient
import com.example.testing.AppTest
import com.example.testing.seedPost
import com.example.testing.seedUser
import com.example.testing.waitForCalls
import com.example.testing.waitForText
import com.example.testing.waitUntilMain
import com.example.ui.screens.friends.FriendsScreen
import com.example.ui.screens.menu.MenuScreen
import com.example.ui.screens.notifications.NotificationScreen
import com.example.ui.screens.search.SearchScreen
import com.example.ui.viewmodel.Screen
import java.io.ByteArrayInputStream
import okhttp3.FormBody
import okhttp3.OkHttpClient
import okhttp3.Request
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import stubs.FlikataStubServer

@RunWith(RobolectricTestRunner::class)
class PeopleFlowTest : AppTest(withBoAndAna = true) {
    /** Sends a form to the backend as user [userId]. */
    private fun postAs(userId: Int, path: String, vararg fields: Pair<String, String>) {
        val token = FlikataStubServer.state { newToken(users[userId]!!) }
        val form = FormBody.Builder().apply { fields.forEach { add(it.first, it.second) } }.build()
        OkHttpClient().newCall(Request.Builder().url(ApiClient.baseUrl + path).header("Authorization", "Bearer $token").post(form).build()).execute().close()
    }

    /** The profile and edit-profile screens as the app switches them. */
    private fun showProfiles() = rule.setContent {
        val screen by vm.currentScreen.collectAsState()
        if (screen == Screen.EDIT_PROFILE) EditProfileScreen(model = vm, onBack = { vm.navigateBack() })
        else ProfileScreen(model = vm, onBack = {}, onNavigateSearch = {}, onNavigateCreatePost = {}, onNavigateCreateStory = {})
    }

    @Test
    fun searchFindsAPersonAndTheirPostAndNothingForAnUnknownName() {
        seedPost(bo, "Sunset at the beach")
        rule.waitUntilMain { vm.posts.value.isNotEmpty() }
        rule.setContent { SearchScreen(viewModel = vm, onBack = {}) }
        // Typing a name matches people and posts already loaded, and the Posts tab counts the one
        // seeded post.
        rule.onNodeWithTag("search_input").performTextInput("Bo")
        rule.onNodeWithText("PEOPLE").assertExists()
        rule.onNodeWithText("Posts (1)").performClick()
        rule.onNodeWithText("Sunset at the beach").assertExists()
        rule.onNodeWithText("All").performClick()
        // An unknown name leaves every section empty.
        rule.onNodeWithTag("search_input").performTextReplacement("Zed")
        rule.onNodeWithText("No results found").assertExists()

        // A numeric query looks the user up on the server.
        rule.onNodeWithTag("search_input").performTextReplacement("$bo")
        // Waits because this match arrives from the server lookup.
        rule.waitUntilMain { rule.onAllNodesWithText("Bo Lee").fetchSemanticsNodes().isNotEmpty() }
        rule.onNodeWithText("Follow").performClick()
        // followingIds holds ids as strings, and the server must record the same follow.
        rule.waitUntilMain { vm.followingIds.value == setOf("$bo") }
        assertTrue(FlikataStubServer.state { isFollowing(me, bo) })
        rule.onNodeWithText("Following").assertExists()
        // The first node with the name opens that user's profile and sets profileUserId.
        rule.onAllNodesWithText("Bo Lee")[0].performClick()
        assertEquals(Screen.PROFILE, vm.currentScreen.value)
        assertEquals("$bo", vm.profileUserId.value)

        // Signing out leaves the next user none of these follows.
        vm.logout()
        rule.waitUntilMain { vm.currentScreen.value == Screen.LOGIN } // logout lands there after clearing
        // Cleared on logout, so the next account starts with no follows.
        assertEquals(emptySet<String>(), vm.followingIds.value)
    }

    @Test
    fun followChangesTheCountsOnBothSidesAndOnlyTogglesWhenTheStateDiffers() {
        // Opens the profile for bo; the wait below ends once the loaded profile carries that id.
        vm.openUserProfile("$bo", "Bo Lee")
        showProfiles()
        rule.waitUntilMain { vm.profile.value?.idString == "$bo" }
        rule.onNodeWithTag("profile_follow").assertTextContains("Follow").performClick()
        // The followed profile's follower count rises to 1 and the button changes to Following.
        rule.waitUntilMain { vm.profile.value?.totalFollowers == 1 }
        rule.onNodeWithTag("count_Followers").assertTextContains("1")
        rule.onNodeWithTag("profile_follow").assertTextContains("Following")

        // Asked to follow again, the toggle endpoint is not called (it would unfollow).
        vm.followUser("$bo", isFollowing = true)
        // Waits for pending calls, so an unwanted toggle would have reached the server before the
        // checks.
        rule.waitForCalls()
        // followingIds still holds bo alone, and the server still records the follow.
        assertEquals(setOf("$bo"), vm.followingIds.value)
        assertTrue(FlikataStubServer.state { isFollowing(me, bo) })

        // On the profile whose id is me, the counts show the other side: following 1, followers 0.
        vm.navigateTo(Screen.PROFILE)
        rule.waitUntilMain { vm.profile.value?.idString == "$me" }
        rule.onNodeWithTag("count_Following").assertTextContains("1")
        rule.onNodeWithTag("count_Followers").assertTextContains("0")

        vm.openUserProfile("$bo")
        rule.waitUntilMain { vm.profile.value?.idString == "$bo" }
        // Tapped while following, the button unfollows and brings the follower count back to 0.
        rule.onNodeWithTag("profile_follow").performClick()
        rule.waitUntilMain { vm.profile.value?.totalFollowers == 0 }
        assertFalse(FlikataStubServer.state { isFollowing(me, bo) })
    }

    @Test
    fun editProfileSavesTheFieldsAndPicturesAndShowsThem() {
        val picked = Uri.parse("content://gallery/cover.jpg")
        // A supplier gives a fresh stream each time the Uri is opened, so more than one read gets
        // the bytes.
        shadowOf(rule.activity.contentResolver).registerInputStreamSupplier(picked) { ByteArrayInputStream(byteArrayOf(1, 2, 3)) }
        vm.navigateTo(Screen.PROFILE)
        showProfiles()
        rule.waitForText("Edit Profile") // shown once the signed-in user has come from the database
        rule.onNodeWithText("Edit Profile").performClick()
        rule.waitUntilMain { vm.profile.value?.idString == "$me" }
        rule.onNodeWithTag("edit_bio").performTextReplacement("Coffee and code")
        rule.onNodeWithTag("edit_full_name").performTextReplacement("Ana Das")
        rule.onNodeWithText("Choose a cover photo").performClick()
        // The cover picker is launched as an activity for result. Its request is taken from the
        // shadow and answered with RESULT_OK carrying the Uri.
        val pick = shadowOf(rule.activity).nextStartedActivityForResult
        shadowOf(rule.activity).receiveResult(pick.intent, Activity.RESULT_OK, Intent().setData(picked))
        rule.onNodeWithText("Save").performScrollTo().performClick()

        // Saving returns to PROFILE, and the wait also needs the new bio to be loaded.
        rule.waitUntilMain { vm.currentScreen.value == Screen.PROFILE && vm.profile.value?.bio == "Coffee and code" }
        rule.onNodeWithText("Coffee and code").assertExists()
        rule.onAllNodesWithText("Ana Das")[0].assertExists()
        val cover = FlikataStubServer.state { users[me]!!.coverPic }!!
        // The stored cover address contains "/media/". The text after it is the file's key, and
        // that file holds the picked bytes.
        assertEquals(listOf<Byte>(1, 2, 3), FlikataStubServer.state { files[cover.substringAfter("/media/")]!!.second.toList() })
        // The current user in vm picks up the new cover and name.
        rule.waitUntilMain { vm.currentUser.value?.coverPic == cover && vm.currentUser.value?.fullName == "Ana Das" }
        // Only the cover was picked, so the profile picture stays unset.
        assertNull(FlikataStubServer.state { users[me]!!.profilePic })
    }

    @Test
    fun aLikeByAnotherUserMakesANotificationThatIsMarkedReadAndDeleted() {
        val post = seedPost(me, "My first post")
        // A like from bo, sent over HTTP on the post seeded for me, creates a notification on the
        // server.
        postAs(bo, "posts/toggle_like.php", "post_id" to "$post")
        rule.setContent { NotificationScreen(model = vm, onBack = {}) }
        // The sign-in refresh (its posts, then the notifications) and the screen's own are over: no late
        // list brings back what is changed below.
        rule.waitUntilMain { vm.unreadNotificationsCount.value == 1 && vm.posts.value.isNotEmpty() && !vm.isRefreshing.value }
        // Also lets any calls still pending finish before the notification is read.
        rule.waitForCalls()
        // Exactly one notification exists, and its id forms the tags used below.
        val id = vm._notifications.value.single().id
        rule.onNodeWithText("Bo Lee liked your post").assertExists()
        rule.onNodeWithText("Notifications (1)").assertExists()

        // Tapping marks it read in vm and on the server, and hides the unread marker.
        rule.onNodeWithTag("notification_$id").performClick()
        rule.waitUntilMain { vm.unreadNotificationsCount.value == 0 }
        assertFalse(FlikataStubServer.state { notifs.values.single().unread })
        rule.onNodeWithTag("unread_$id").assertDoesNotExist()

        // Deleting removes it from vm and from the server, and the empty message shows.
        rule.onNodeWithTag("notification_delete_$id").performClick()
        rule.waitUntilMain { vm._notifications.value.isEmpty() }
        assertTrue(FlikataStubServer.state { notifs.isEmpty() })
        rule.onNodeWithText("No notifications yet").assertExists()
    }

    @Test
    fun aFollowerIsAFriendRequestThatCanBeConfirmedOrDeletedAndTheListsOutliveTheScreen() {
        val cy = seedUser("Cy")
        // Two follows of me are sent over HTTP; after the refresh both show as requests.
        postAs(bo, "profile/toggle_follow.php", "user_id" to "$me")
        postAs(cy, "profile/toggle_follow.php", "user_id" to "$me")
        vm.refreshNotifications()
        rule.waitUntilMain { vm._notifications.value.size == 2 }
        // Held in Compose state, so setting it removes or restores FriendsScreen while the rule
        // keeps the same content.
        var open by mutableStateOf(true)
        rule.setContent { if (open) FriendsScreen(model = vm, onBack = {}) }
        rule.onNodeWithText("Requests (2)").performClick()
        // Matching the ancestor's tag picks the button inside that user's row, since every row has
        // Confirm and Delete.
        rule.onNode(hasText("Confirm") and hasAnyAncestor(hasTestTag("friend_$bo"))).performClick()
        rule.onNode(hasText("Delete") and hasAnyAncestor(hasTestTag("friend_$cy"))).performClick()
        rule.onNodeWithText("No friend requests at this time").assertExists()
        rule.onNodeWithText("Your Friends").performClick()
        // Message on the confirmed friend opens the chat with bo as partner.
        rule.onNodeWithText("Message").performClick()
        assertEquals(Screen.CHAT_DETAIL, vm.currentScreen.value)
        assertEquals("$bo", vm.chatPartner.value?.id)

        // Left and opened again: the friend stays and the deleted request stays gone.
        open = false
        // Lets the screen leave the composition before it is shown again, so what shows next
        // cannot come from the screen's own remembered state.
        rule.waitForIdle()
        open = true
        // No requests remain, and bo is still listed as a friend.
        rule.onNodeWithText("Requests (0)").performClick()
        rule.onNodeWithText("No friend requests at this time").assertExists()
        rule.onNodeWithText("Your Friends").performClick()
        rule.onNodeWithTag("friend_$bo").assertExists()
    }

    @Test
    fun theMenuReachesEachOfItsScreensTheOwnProfileAndLogsOut() {
        // Another user's profile is opened first, so the check below shows that menu_profile
        // clears profileUserId.
        vm.openUserProfile("$bo")
        vm.navigateTo(Screen.MENU)
        // MenuScreen stays composed whatever the current screen is, so every menu tag can still be
        // tapped after navigation.
        rule.setContent { MenuScreen(model = vm, onNavigateProfile = { vm.navigateTo(Screen.PROFILE) }) }
        rule.onNodeWithTag("menu_profile").performClick()
        assertEquals(Screen.PROFILE, vm.currentScreen.value)
        assertNull(vm.profileUserId.value)
        listOf(
            Screen.FRIENDS, Screen.MARKETPLACE, Screen.WALLET, Screen.DASHBOARD, Screen.HISTORY, Screen.SAVED,
            Screen.PAGES, Screen.LEADERBOARD, Screen.VERIFIED_BADGE, Screen.ADMIN_PANEL
        ).forEach {
            // Going back to MENU first means each tap starts from the menu state.
            vm.navigateTo(Screen.MENU)
            // Each tag is "menu_" plus the screen's enum name, and the tap must set exactly that
            // screen.
            rule.onNodeWithTag("menu_${it.name}").performScrollTo().performClick()
            assertEquals(it, vm.currentScreen.value)
        }
        rule.onNodeWithTag("menu_dark_mode").performScrollTo().performClick()
        // Toggling dark mode updates vm at once.
        assertTrue(vm.isDarkMode.value)

        rule.onNodeWithTag("menu_logout").performScrollTo().performClick()
        // Logout ends on LOGIN with no current user.
        rule.waitUntilMain { vm.currentScreen.value == Screen.LOGIN && vm.currentUser.value == null }
    }
}
