/*
 * Tests the pages screens: creating a page with an uploaded logo, the per-user page limit, posting
 * while browsing as a page, following from discovery, and changing a page's logo and cover.
 * showPages composes one switch on vm.currentScreen, so navigation inside the app moves between
 * the list, create-page, create-post and page profile screens. The picker passed to
 * setContentWithPicker stores each request in request and answers with picked, so a test sets
 * picked before tapping the control that opens the picker. Results are checked on vm, on the
 * server records and in Toasts.
 */
package com.example.ui.screens.pages

import android.net.Uri
import android.os.Looper
import androidx.activity.result.PickVisualMediaRequest
import androidx.activity.result.contract.ActivityResultContracts.PickVisualMedia
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.ui.test.onLast
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onNodeWithTag
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performScrollTo
import androidx.compose.ui.test.performTextInput
import com.example.testing.AppTest
import com.example.testing.seedUser
import com.example.testing.setContentWithPicker
import com.example.testing.signUpAna
import com.example.testing.waitUntilMain
import com.example.ui.screens.createpost.CreatePostScreen
import com.example.ui.viewmodel.Screen
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import java.io.File
import java.time.Duration
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast
import stubs.FlikataStubServer

@RunWith(RobolectricTestRunner::class)
class PagesTest : AppTest(mainDispatcher = true) {
    /** What the system media picker hands back in these tests. */
    private var picked: Uri? = null
    /** What the screen last asked the picker for. */
    private var request: Any? = null

    @Before
    fun setUp() {
        // me is overwritten with what signUpAna returns, so owner and follower checks compare
        // against this account.
        me = signUpAna(vm.repository)
    }

    /**
     * Puts a page straight into the server records with the given owner, the given name and
     * category Creator, and returns its int id.
     */
    private fun seedPage(owner: Int, name: String): Int = FlikataStubServer.state {
        stubs.PageRec(next("page"), owner, name, "Creator", "", null, null, null, null, null, now()).also { pages[it.id] = it }.id
    }

    /** The pages screens as the app routes them, starting on PAGES. */
    private fun showPages() {
        vm.navigateTo(Screen.PAGES)
        // Each picker launch stores its argument in request and answers with the value picked
        // holds at launch time, not at composition.
        rule.setContentWithPicker({ request = it; picked }) {
            val screen by vm.currentScreen.collectAsState()
            when (screen) {
                Screen.CREATE_POST -> CreatePostScreen(viewModel = vm, onBack = vm::navigateBack)
                Screen.CREATE_PAGE -> CreatePageScreen(viewModel = vm, onBack = vm::navigateBack)
                // The !! throws if PAGE_PROFILE is reached while selectedPageProfile is null, so
                // navigation there must set the page first.
                Screen.PAGE_PROFILE -> PageProfileScreen(page = vm.selectedPageProfile.collectAsState().value!!, model = vm, onBack = vm::navigateBack)
                else -> PagesScreen(viewModel = vm, onBack = vm::navigateBack)
            }
        }
    }

    /**
     * Waits until vm.pages has loaded the named page before tapping it, then waits until the
     * profile screen is showing.
     */
    private fun openPage(name: String) {
        showPages()
        rule.waitUntilMain { vm.pages.value.any { it.name == name } }
        rule.onNodeWithText(name).performClick()
        rule.waitUntilMain { vm.currentScreen.value == Screen.PAGE_PROFILE }
    }

    @Test
    fun aNewPageIsCreatedOpenedAndListedAsTheUsersOwn() {
        showPages()
        rule.onNodeWithText("Create Page").performClick()
        rule.waitUntilMain { vm.currentScreen.value == Screen.CREATE_PAGE }
        // A real file with three bytes, set before Logo is tapped so the picker answers with it.
        picked = Uri.fromFile(File(rule.activity.filesDir, "logo.jpg").apply { writeBytes(byteArrayOf(1, 2, 3)) })
        rule.onNodeWithText("Logo").performClick()
        rule.onNodeWithText("Page Name").performTextInput("Roy Bakery")
        rule.onNodeWithText("Business").performClick()
        rule.onNodeWithText("Website").performScrollTo().performTextInput("roybakery.com")
        // Several nodes read "Create Page" on this screen; the last one is taken as the submit
        // button.
        rule.onAllNodesWithText("Create Page").onLast().performScrollTo().performClick()

        // Creating the page opens its profile.
        rule.waitUntilMain { vm.currentScreen.value == Screen.PAGE_PROFILE }
        val page = vm.selectedPageProfile.value!!
        // The server record keeps the typed name, the chosen category, the website and me as
        // owner.
        assertEquals(listOf("Roy Bakery", "Business", "roybakery.com", me), FlikataStubServer.state {
            pages.values.single().let { listOf(it.name, it.category, it.website, it.ownerId) }
        })
        // The new page also becomes the active page.
        assertEquals(page, vm.activePage.value)
        // The logo was uploaded to the pages folder and the page carries its address.
        assertEquals(page.logoUrl, FlikataStubServer.state { pages.values.single().logo })
        assertTrue(page.logoUrl!!.contains("/pages/"))
        // No cover was picked, so the page has no banner.
        assertEquals(null, page.bannerUrl)
        // The name shows more than once on the profile, so the last match is checked.
        rule.onAllNodesWithText("Roy Bakery").onLast().assertExists()

        vm.navigateTo(Screen.PAGES)
        rule.onNodeWithText("Your Pages").assertExists()
        rule.onNodeWithText("Roy Bakery").assertExists()
    }

    @Test
    fun creatingPastThePageLimitShowsItsNotice() {
        seedPage(me, "First Page")
        // The server limit drops to 1 while one page already exists for me. The settings are then
        // reloaded so vm knows the new limit before the create screen is used.
        FlikataStubServer.state { maxPagesPerUser = 1 }
        vm.refreshFeatureSettings()
        rule.waitUntilMain { vm.featureSettings.value.defaultPageCreateLimit == 1 }
        showPages()
        rule.waitUntilMain { vm.pages.value.isNotEmpty() }
        // Opened directly instead of through the button, and only after the list has loaded.
        vm.navigateTo(Screen.CREATE_PAGE)
        rule.onNodeWithText("Page Name").performTextInput("Second Page")
        rule.onAllNodesWithText("Create Page").onLast().performScrollTo().performClick()
        rule.waitUntilMain { vm.featureNoticeDialog.value != null }
        // The refusal appears as a notice dialog naming the limit, while the app stays on the
        // create screen and the server still has one page.
        assertEquals("Page limit reached: at most 1 per user", vm.featureNoticeDialog.value)
        assertEquals(Screen.CREATE_PAGE, vm.currentScreen.value)
        assertEquals(1, FlikataStubServer.state { pages.size })
    }

    @Test
    fun inPageModeAPostIsMadeAsThePage() {
        val id = seedPage(me, "Roy Bakery")
        openPage("Roy Bakery")
        // Switches to browsing as this page; the active page's id is the server id as a string.
        rule.onNodeWithTag("page_switch_profile_button").performClick()
        assertEquals(id.toString(), vm.activePage.value?.id)
        rule.onNodeWithText("Browsing as Page").assertExists()
        rule.onNodeWithTag("page_create_post_button").performClick()
        rule.onNodeWithTag("create_post_text").performTextInput("Fresh bread today")
        rule.onNodeWithTag("create_post_submit").performClick()
        // Posting steps its progress bar with delays, which run only as the looper's clock moves.
        rule.waitUntil(5000) {
            // Advanced inside the condition, so every retry also moves the clock by 100 ms.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))
            vm.posts.value.any { it.content == "Fresh bread today" }
        }
        val post = vm.posts.value.single()
        // The post is authored under the page's name and carries its id, both locally and on the
        // server.
        assertEquals(listOf("Roy Bakery", id.toString()), listOf(post.authorName, post.pageId))
        assertEquals(id, FlikataStubServer.state { posts.values.single().pageId })

        // The page's own profile lists the new post, and To Profile then clears the active page.
        vm.openPageProfile(vm.activePage.value!!)
        rule.onNodeWithText("Fresh bread today").assertExists()
        rule.onNodeWithText("To Profile").performClick()
        assertEquals(null, vm.activePage.value)
    }

    @Test
    fun followingAPageFromDiscoverCountsTheFollower() {
        // The page belongs to another user, so the list offers to follow it.
        val id = seedPage(seedUser("Bo"), "Bo Books")
        showPages()
        rule.waitUntilMain { vm.pages.value.isNotEmpty() }
        rule.onNodeWithText("Discover Popular Pages").assertExists()
        rule.onNodeWithText("Follow").performClick()
        // The follow is checked both in the server's follower set and in the count vm shows.
        rule.waitUntilMain { FlikataStubServer.state { me in pages[id]!!.followers } }
        rule.waitUntilMain { vm.pages.value.single().followersCount == 1 }
        // The subtitle joins the category and the follower count.
        rule.onNodeWithText("Creator · 1 followers").assertExists()
    }

    @Test
    fun aNewLogoShowsOnThePageAndOutlastsARefresh() {
        val id = seedPage(me, "Roy Bakery")
        openPage("Roy Bakery")
        rule.onNodeWithTag("page_switch_profile_button").performClick()
        // Nothing is registered for this content Uri, and the logo is stored as the Uri text
        // itself.
        picked = Uri.parse("content://media/picker/logo.jpg")
        rule.onNodeWithText("Photo").performClick()
        rule.waitUntilMain { vm.selectedPageProfile.value?.logoUrl == picked.toString() }
        assertEquals(picked.toString(), vm.activePage.value?.logoUrl)
        // The update also reaches the active page and ends with this Toast.
        assertEquals("Page Logo Updated", ShadowToast.getTextOfLatestToast())

        // The server knows no logo change, so a refresh from it keeps the one on this device.
        runBlocking { vm.repository.syncPagesFromServer() }
        assertEquals(picked.toString(), runBlocking { vm.repository.allPages.first() }.single().logoUrl)
        // The server record still has no logo.
        assertEquals(null, FlikataStubServer.state { pages[id]!!.logo })

        // The cover button asks for a photo, since the cover is shown as an image.
        picked = Uri.parse("content://media/picker/cover.jpg")
        // The cover is picked through the same picker and stored as its Uri.
        rule.onNodeWithText("Cover").performClick()
        rule.waitUntilMain { vm.selectedPageProfile.value?.bannerUrl == picked.toString() }
        // The last request is cast to PickVisualMediaRequest, which throws if the screen asked the
        // picker for anything else.
        assertEquals(PickVisualMedia.ImageOnly, (request as PickVisualMediaRequest).mediaType)
    }
}
