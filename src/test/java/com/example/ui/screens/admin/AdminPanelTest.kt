/*
 * Drives AdminPanelScreen on a real MainViewModel against FlikataStubServer, with Ana signed up
 * through the view model's repository. setUp navigates to HOME and then ADMIN_PANEL, so
 * navigateBack has somewhere to return. The content follows currentScreen and shows
 * VerifiedBadgeScreen when the view model goes there. Tests seed requests into the server state,
 * act through the admin UI, and then check the server's records or the view model. They wait on
 * the main looper, because mainDispatcher resumes screen coroutines there.
 */
package com.example.ui.screens.admin

import androidx.compose.runtime.collectAsState
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performScrollTo
import androidx.compose.ui.test.performTextInput
import androidx.compose.ui.test.performTextReplacement
import com.example.testing.AppTest
import com.example.testing.signUpAna
import com.example.testing.waitForText
import com.example.testing.waitUntilMain
import com.example.ui.screens.verified.VerifiedBadgeScreen
import com.example.ui.viewmodel.Screen
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import stubs.VerReqRec
import stubs.WalletReqRec

@RunWith(RobolectricTestRunner::class)
class AdminPanelTest : AppTest(mainDispatcher = true) {
    /**
     * Ana's server id; the seeded deposits and verification requests are filed in her name.
     */
    private var userId = 0

    @Before
    fun setUp() {
        userId = signUpAna(vm.repository)
        vm.navigateTo(Screen.HOME)
        vm.navigateTo(Screen.ADMIN_PANEL)
        rule.setContent {
            // collectAsState recomposes on navigation, so a test can switch to the badge screen
            // with vm.navigateTo alone.
            when (vm.currentScreen.collectAsState().value) {
                Screen.VERIFIED_BADGE -> VerifiedBadgeScreen(viewModel = vm, onBack = { vm.navigateBack() })
                else -> AdminPanelScreen(viewModel = vm, onBack = { vm.navigateBack() })
            }
        }
    }

    /**
     * Scrolls the node into view before clicking, for entries below the visible area.
     */
    private fun click(text: String) = rule.onNodeWithText(text).performScrollTo().performClick()

    @Test
    fun approvingADepositCreditsTheWalletAndARejectionKeepsItsReason() {
        val (older, newer) = server {
            // The older request is 200 and the newer one is 300, both pending.
            listOf(200.0, 300.0).map { amount -> next("deposit").also { deposits[it] = WalletReqRec(it, userId, 1, "bKash", amount, "TRX$it", "", "", now()) } }
        }
        click("Deposit requests")
        rule.waitForText("TrxID: TRX$older")
        // Newest first: the older request's card is the second.
        rule.onAllNodesWithText("✅ Approve & Credit")[1].performScrollTo().performClick()
        // One approve button left means the older request has left the pending list.
        rule.waitUntilMain { rule.onAllNodesWithText("✅ Approve & Credit").fetchSemanticsNodes().size == 1 }
        // Only the approved 200 counts toward the balance; the 300 request is still pending.
        assertEquals(200.0, runBlocking { vm.repository.getWallet() }.getOrThrow().walletBalance, 0.0)

        // The only Reject button left belongs to the newer request.
        click("❌ Reject")
        rule.onNodeWithText("Reason").performTextInput("TrxID not found")
        rule.onNodeWithText("Reject").performClick()
        // Waits on the server's record, because the rejection is sent as a request.
        rule.waitUntilMain { server { deposits.getValue(newer).status } == "rejected" }
        val seen = runBlocking { vm.repository.getWallet() }.getOrThrow().depositRequests.single { it.id == newer }
        assertEquals("TrxID not found", seen.rejectionReason)
    }

    @Test
    fun verificationRequestsAreVerifiedOrRejectedWithoutABlankReason() {
        val (older, newer) = server {
            // Monthly is filed first and becomes the older request; Yearly is filed second and
            // becomes the newer one. Both cost 100.0.
            listOf("Monthly", "Yearly").map { title -> next("verification").also { verRequests[it] = VerReqRec(it, userId, 1, title, 100.0, "month", 1, null, null, null, now()) } }
        }
        click("Verification requests")
        rule.waitForText("Pkg: Yearly")
        // Newest first, so index 0 is Yearly's Reject.
        rule.onAllNodesWithText("Reject")[0].performClick()
        rule.onNodeWithText("Reason").performTextInput("   ")
        // The dialog's confirm button is the last node with the text Reject, after the cards'
        // buttons.
        rule.onAllNodesWithText("Reject").let { it[it.fetchSemanticsNodes().size - 1] }.performClick()
        rule.waitUntilMain { server { verRequests.getValue(newer).status } == "rejected" }
        // A reason made only of spaces is stored as null.
        assertNull(server { verRequests.getValue(newer).reason })
        assertEquals(100.0, server { users.getValue(userId).balance }, 0.0)

        // Once the rejected request leaves the list, only Monthly's Verify button remains.
        rule.waitUntilMain { rule.onAllNodesWithText("Verify").fetchSemanticsNodes().size == 1 }
        click("Verify")
        rule.waitForText("APPROVED")
        // Verify approves the older request and makes Ana verified on the server.
        assertTrue(server { isVerified(users.getValue(userId)) && verRequests.getValue(older).status == "approved" })
    }

    @Test
    fun packagesAndSettingsShowOnTheBadgeScreen() {
        click("Packages")
        rule.waitForText("Grace period (days)")
        // The stored settings have loaded (3 grace days), so the switch below is not overwritten.
        rule.waitUntilMain { rule.onAllNodes(hasText("3")).fetchSemanticsNodes().isNotEmpty() }
        // Toggling the switch and saving sets idCardRequired on the server, as the next wait
        // checks.
        click("ID card required")
        click("Save Settings")
        rule.waitUntilMain { server { idCardRequired } }
        click("Add Package")
        rule.onNodeWithText("Title").performTextInput("Gold Badge")
        rule.onNodeWithText("Price").performTextInput("250")
        // The Duration type field is matched by a part of its label, unlike the other fields.
        rule.onNode(hasText("Duration type", substring = true)).performTextInput("month")
        rule.onNodeWithText("Duration value").performTextInput("1")
        rule.onNodeWithText("Save").performClick()
        // Price 250 shows with two decimals, followed by the duration value and type.
        rule.waitForText("৳ 250.00 • 1 month")

        // The badge screen lists the package saved above and offers an ID front upload.
        vm.navigateTo(Screen.VERIFIED_BADGE)
        rule.waitForText("Gold Badge")
        rule.onNodeWithText("Upload ID Front").assertExists()
    }

    @Test
    fun depositMethodsAreCreatedEditedAndDeleted() {
        click("Deposit methods")
        click("Add Method")
        rule.onNodeWithText("Name").performTextInput("bKash")
        rule.onNodeWithText("Number").performTextInput("01711111111")
        rule.onNodeWithText("Save").performClick()
        // Edit appears once the saved method is listed.
        rule.waitForText("Edit")
        click("Edit")
        rule.onNodeWithText("Name").performTextReplacement("Nagad")
        // Clicking Active turns the method off, so after saving its line reads Inactive.
        click("Active")
        rule.onNodeWithText("Save").performClick()
        rule.waitForText("01711111111 • Inactive")
        rule.onNodeWithText("Nagad").assertExists()
        click("Delete")
        rule.waitUntilMain { server { depositMethods.isEmpty() } }
    }

    @Test
    fun turningAFeatureOffShowsItsNoticeToUsers() {
        // Waits for the loaded settings before toggling, so the click turns the loaded flag off.
        rule.waitForText("Allow registration")
        click("Allow registration")
        rule.waitUntilMain { !vm.featureSettings.value.allowRegistration }
        assertEquals(false, server { features["allow_registration"] })
        // With registration off, performRegister sets the notice at once, so the check needs no
        // wait.
        vm.performRegister()
        assertTrue(vm.featureNoticeDialog.value!!.startsWith("Registration is turned off"))
    }

    @Test
    fun pageAndLeaderboardLimitsAreSaved() {
        click("Page settings")
        // 5 is the loaded max-pages value. Waiting for it keeps the load from overwriting the
        // value typed next.
        rule.waitUntilMain { rule.onAllNodesWithText("5").fetchSemanticsNodes().isNotEmpty() }
        rule.onNodeWithText("Max pages per user").performTextReplacement("2")
        click("Save")
        rule.waitUntilMain { server { maxPagesPerUser } == 2 }
        click("Leaderboard settings")
        // Likewise 20 is the loaded leaderboard limit, awaited before the field is replaced.
        rule.waitUntilMain { rule.onAllNodesWithText("20").fetchSemanticsNodes().isNotEmpty() }
        rule.onNodeWithText("Leaderboard user limit").performTextReplacement("10")
        click("Save")
        rule.waitUntilMain { server { leaderboardLimit } == 10 }
    }
}
