/*
 * Tests the marketplace sell sheet, the product detail, the saved screen and view history against
 * FlikataStubServer, with signUpAna run before each test. showApp keeps one composition that shows
 * SavedScreen when vm.currentScreen is SAVED and MarketplaceScreen otherwise, so vm.navigateTo
 * swaps between them mid-test. setContentWithPicker makes the photo picker answer with a chosen
 * Uri. Outcomes are read from server records, vm flows, and the latest Toast through ShadowToast.
 */
package com.example.ui.screens.marketplace

import android.net.Uri
import androidx.compose.runtime.collectAsState
import androidx.compose.ui.test.onAllNodesWithContentDescription
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onLast
import androidx.compose.ui.test.onNodeWithContentDescription
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performScrollTo
import androidx.compose.ui.test.performTextInput
import com.example.testing.AppTest
import com.example.testing.seedPost
import com.example.testing.setContentWithPicker
import com.example.testing.signUpAna
import com.example.testing.seedUser
import com.example.testing.waitForText
import com.example.testing.waitUntilMain
import com.example.ui.screens.history.HistoryScreen
import com.example.ui.screens.saved.SavedScreen
import com.example.ui.viewmodel.Screen
import java.io.ByteArrayInputStream
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast
import stubs.FlikataStubServer
import stubs.ProductRec

@RunWith(RobolectricTestRunner::class)
class MarketSavedHistoryTest : AppTest(mainDispatcher = true) {
    @Before
    fun setUp() {
        // Runs before every test, so each one starts after signUpAna has run against
        // vm.repository.
        signUpAna(vm.repository)
    }

    /** The marketplace and the saved screen as the app switches them; the gallery answers with [photo]. */
    private fun showApp(photo: Uri = Uri.EMPTY) {
        // Set before composing so the first frame already shows the marketplace.
        vm.navigateTo(Screen.MARKETPLACE)
        rule.setContentWithPicker({ photo }) {
            // Every screen but SAVED falls through to MarketplaceScreen, so after messaging a
            // seller the state reads CHAT_DETAIL while the marketplace stays composed.
            if (vm.currentScreen.collectAsState().value == Screen.SAVED) SavedScreen(vm) {} else MarketplaceScreen(vm) {}
        }
    }

    /**
     * Fills the sell form and submits it. An empty title skips typing and leaves the field blank,
     * which the refused-listing test relies on.
     */
    private fun fillAndList(title: String, price: String) {
        rule.onNodeWithText("Sell").performClick()
        if (title.isNotEmpty()) rule.onNodeWithText("Title").performTextInput(title)
        rule.onNodeWithText("Price (৳)").performTextInput(price)
        // While the sheet is open more than one node reads "Vehicles", and the last match is the
        // one tapped. The fields below are scrolled to because they can sit off screen.
        rule.onAllNodesWithText("Vehicles").onLast().performScrollTo().performClick()
        rule.onNodeWithText("Used").performScrollTo().performClick()
        rule.onNodeWithText("List Product").performScrollTo().performClick()
    }

    @Test
    fun aProductListedWithAnUploadedPhotoIsFoundUnderItsCategory() {
        val photo = Uri.parse("content://gallery/bike.jpg")
        // The upload reads these three bytes from the content Uri, and the server must end up
        // storing the same bytes.
        shadowOf(rule.activity.contentResolver).registerInputStream(photo, ByteArrayInputStream(byteArrayOf(1, 2, 3)))
        showApp(photo)
        rule.onNodeWithText("Sell").performClick()
        rule.onNodeWithContentDescription("Pick photo").performClick()
        // The listing is filled only after the photo upload has finished, which its Toast shows.
        rule.waitUntilMain { ShadowToast.getTextOfLatestToast() == "Photo uploaded successfully!" }
        fillAndList("Road bike", "15000")
        rule.waitUntilMain { FlikataStubServer.state { products.isNotEmpty() } }
        FlikataStubServer.state { products.values.single() }.let {
            assertEquals("Vehicles" to "Used", it.category to it.condition)
            // The product image points into the products folder on the server.
            assertTrue(it.image!!.contains("/products/"))
            // The one stored file holds exactly the bytes registered for the picked Uri.
            assertEquals(listOf<Byte>(1, 2, 3), FlikataStubServer.state { files.values.single().second.toList() })
        }
        // The sheet has closed once no node reads "Sell an Item"; the category chips below are
        // tapped only after that.
        rule.waitUntilMain { rule.onAllNodesWithText("Sell an Item").fetchSemanticsNodes().isEmpty() }
        rule.onNodeWithText("Fashion").performClick()
        // Fashion holds no products, so its empty message shows; Vehicles then lists the new one.
        rule.waitForText("No products in Fashion yet")
        rule.onNodeWithText("Vehicles").performClick()
        rule.waitUntilMain { vm.marketplaceProducts.value.size == 1 }
        rule.onNodeWithText("Road bike").assertExists()
    }

    @Test
    fun aRefusedListingKeepsTheSheetOpenWithItsMessage() {
        showApp()
        fillAndList("", "50")
        // A refused listing shows this Toast while the sheet stays open and no product is stored.
        rule.waitUntilMain { ShadowToast.getTextOfLatestToast() == "Failed to list product" }
        rule.onNodeWithText("Sell an Item").assertExists()
        assertTrue(FlikataStubServer.state { products.isEmpty() })
    }

    @Test
    fun theDetailMessagesTheSellerAndASavedProductOpensTheMarketplaceAndUnsaves() {
        val bo = seedUser("Bo")
        val id = FlikataStubServer.state {
            // The product goes straight into the server records with seller bo, so the app must
            // load it from the server.
            ProductRec(next("product"), bo, "Desk lamp", 1200.0, "Home", "Used", "Dhaka", "", null, now()).also { products[it.id] = it }.id
        }
        showApp()
        rule.waitUntilMain { vm.marketplaceProducts.value.isNotEmpty() }
        rule.onNodeWithText("Desk lamp").performClick()
        // A ready-made question fills the message before it is sent.
        rule.onNodeWithText("Is this still available?").performScrollTo().performClick()
        rule.onNodeWithText("Message Seller").performScrollTo().performClick()
        rule.waitUntilMain { FlikataStubServer.state { messages.isNotEmpty() } }
        // The sent text greets the seller by full name and appends the product title in brackets.
        assertEquals("Hi Bo Lee, Is this still available? [Desk lamp]", FlikataStubServer.state { messages.values.single().text })
        // The screen state changes, but showApp keeps the marketplace composed, so the detail's
        // Save button can still be tapped.
        assertEquals(Screen.CHAT_DETAIL, vm.currentScreen.value)
        rule.onNodeWithContentDescription("Save product").performClick()
        // Saved products use the key "prod_<id>".
        val saved = { runBlocking { vm.repository.isItemSavedDirect("prod_$id") } }
        rule.waitUntilMain { saved() }

        vm.navigateTo(Screen.SAVED)
        // The Product tab lists the item with its seller, and tapping it leads back to the
        // marketplace.
        rule.onNodeWithText("Product").performClick()
        rule.onNodeWithText("Bo Lee").assertExists()
        rule.onNodeWithText("Desk lamp").performClick()
        assertEquals(Screen.MARKETPLACE, vm.currentScreen.value)

        vm.navigateTo(Screen.SAVED)
        rule.onNodeWithContentDescription("Unsave").performClick()
        rule.waitUntilMain { !saved() }
        // After unsaving, the Product tab shows its empty message.
        rule.waitForText("No Saved PRODUCT Items")
    }

    @Test
    fun historyShowsViewedPostsByTabOpensThemDeletesOneAndClearsATab() {
        val bo = seedUser("Bo")
        seedPost(bo, "Tea time")
        seedPost(bo, "Rainy day")
        seedPost(bo, "Sunset", image = "http://127.0.0.1:1/media/images/s.jpg")
        val clip = seedPost(bo, "Clip", video = "http://127.0.0.1:1/media/reels/c.mp4")
        // All four seeded posts must have loaded before their views are recorded.
        rule.waitUntilMain { vm.posts.value.size == 4 }
        // Views are recorded straight through vm, so history gets one entry per post without the
        // feed being shown.
        vm.posts.value.forEach(vm::recordPostViewHistory)
        rule.setContent { HistoryScreen(vm) {} }
        rule.waitForText("Clip")
        rule.onNodeWithText("Clip").performClick()
        // A post with a video opens REELS with that post's id as the opened reel.
        assertEquals(Screen.REELS to "$clip", vm.currentScreen.value to vm.openedReelId.value)
        rule.onNodeWithText("Image").performClick()
        rule.waitForText("Sunset")
        rule.onNodeWithText("Text").performClick()
        // The Text tab holds the two plain posts, each with its own Remove button.
        rule.waitUntilMain { rule.onAllNodesWithContentDescription("Remove").fetchSemanticsNodes().size == 2 }

        rule.onAllNodesWithContentDescription("Remove")[0].performClick()
        rule.waitUntilMain { rule.onAllNodesWithContentDescription("Remove").fetchSemanticsNodes().size == 1 }
        // Which post the first Remove took depends on list order, so the one still shown is looked
        // up.
        val left = listOf("Tea time", "Rainy day").single { rule.onAllNodesWithText(it).fetchSemanticsNodes().isNotEmpty() }
        rule.onNodeWithText(left).performClick()
        assertEquals(Screen.HOME, vm.currentScreen.value)
        // Opening a text entry returns to HOME and highlights that post's id.
        assertEquals(vm.posts.value.single { it.content == left }.id, vm.highlightedPostId.value)

        rule.onNodeWithContentDescription("Clear").performClick()
        // Clear empties only the tab in view; the image entry is still there afterwards.
        rule.waitForText("No TEXT History")
        rule.onNodeWithText("Image").performClick()
        rule.onNodeWithText("Sunset").assertExists()
    }
}
