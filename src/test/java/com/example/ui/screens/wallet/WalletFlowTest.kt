/*
 * Robolectric Compose tests of the wallet's deposit and withdraw flows and of buying a verified
 * badge with the wallet balance. setUp signs a user up and keeps its id; each test then seeds
 * server records inside server { } (balances, methods, requests, packages), composes the screens,
 * fills fields found by their labels, and checks both the rendered text and the server's records.
 * openWallet composes whichever wallet screen currentScreen names, so button-driven navigation
 * swaps screens inside a single setContent. Amounts are shown as "৳ " followed by two decimals.
 */
package com.example.ui.screens.wallet

import android.net.Uri
import androidx.compose.runtime.collectAsState
import androidx.compose.ui.test.hasScrollAction
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performScrollTo
import androidx.compose.ui.test.performScrollToNode
import androidx.compose.ui.test.performTextInput
import androidx.compose.ui.test.performTextReplacement
import com.example.testing.AppTest
import com.example.testing.setContentWithPicker
import com.example.testing.signUpAna
import com.example.testing.waitForText
import com.example.testing.waitUntilMain
import com.example.ui.screens.verified.VerifiedBadgeScreen
import com.example.ui.viewmodel.Screen
import java.io.File
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import stubs.MethodRec
import stubs.PackageRec
import stubs.WalletReqRec

@RunWith(RobolectricTestRunner::class)
class WalletFlowTest : AppTest() {
    /**
     * Stays 0 until setUp assigns the id returned by signUpAna; every server seed looks this id up
     * with getValue.
     */
    private var userId = 0

    @Before
    fun setUp() {
        userId = signUpAna(vm.repository)
    }

    /** The wallet as the menu opens it, with its deposit and withdraw screens. */
    private fun openWallet() {
        vm.navigateTo(Screen.HOME)
        // Deposit and withdraw are reached from WALLET, and navigateBack from them is expected to
        // return to WALLET, as the deposit test waits for.
        vm.navigateTo(Screen.WALLET)
        rule.setContent {
            // collectAsState makes the when recompose on every screen change, so Deposit and
            // Withdraw replace the wallet without a new setContent.
            when (vm.currentScreen.collectAsState().value) {
                Screen.DEPOSIT -> DepositScreen(viewModel = vm, onBack = { vm.navigateBack() })
                Screen.WITHDRAW -> WithdrawScreen(viewModel = vm, onBack = { vm.navigateBack() })
                else -> WalletScreen(viewModel = vm, onBack = { vm.navigateBack() })
            }
        }
    }

    /**
     * Submit buttons sit at the bottom of scrollable forms, so the form is scrolled to show the
     * button before the click.
     */
    private fun submit(button: String) = rule.onNodeWithText(button).performScrollTo().performClick()

    /**
     * onNode needs exactly one scrollable node; the substring match finds the row whose text
     * contains the given text.
     */
    private fun scrollTo(text: String) = rule.onNode(hasScrollAction()).performScrollToNode(hasText(text, substring = true))

    @Test
    fun depositRequestIsPendingUntilApprovedThenCredited() {
        server {
            users.getValue(userId).balance = 100.0
            // The last argument 1 marks the method active, and the wallet lists only active
            // methods.
            next("dmethod").let { depositMethods[it] = MethodRec(it, "bKash", "01711111111", null, null, 1) }
        }
        openWallet()
        rule.waitForText("Account ID")
        rule.onNodeWithText("Deposit").performClick()
        rule.waitForText("Send money to 01711111111")
        rule.onNodeWithText("Amount").performTextInput("500")
        rule.onNodeWithText("Transaction ID").performTextInput("TRX123")
        submit("Submit Deposit Request")
        rule.waitUntilMain { vm.currentScreen.value == Screen.WALLET }
        rule.waitForText("TrxID: TRX123")
        scrollTo("TrxID: TRX123")
        // The request stays PENDING and the balance stays 100.00, so submitting a deposit does not
        // credit it.
        rule.onNodeWithText("PENDING").assertExists()
        rule.onNodeWithText("৳ 100.00").assertExists()

        val requestId = server { deposits.values.single().id }
        assertTrue(runBlocking { vm.repository.adminApproveDeposit(requestId) }.isSuccess)
        // The wallet is reloaded explicitly after the approval made through the repository.
        vm.loadWallet()
        // 100 + 500 deposited = 600.00.
        rule.waitForText("৳ 600.00")
        scrollTo("TrxID: TRX123")
        rule.onNodeWithText("APPROVED").assertExists()
    }

    @Test
    fun withdrawalOutsideTheLimitsOrOverTheBalanceIsRefused() {
        server {
            users.getValue(userId).balance = 300.0
            next("wmethod").let { withdrawMethods[it] = MethodRec(it, "Nagad", "", null, null, 1, min = 100.0, max = 1000.0) }
        }
        openWallet()
        rule.waitForText("Account ID")
        rule.onNodeWithText("Withdraw").performClick()
        rule.waitForText("Min ৳ 100.00")
        // 2000 is above the method's maximum of 1000, so the range check fails first.
        rule.onNodeWithText("Amount").performTextInput("2000")
        rule.onNodeWithText("Account Name").performTextInput("Ana Roy")
        rule.onNodeWithText("Account Number").performTextInput("01722222222")
        submit("Submit Withdraw Request")
        rule.waitForText("Amount must be between")
        // 500 is within 100–1000 but above the balance of 300, so the next refusal is for the
        // balance.
        rule.onNodeWithText("2000").performTextReplacement("500")
        submit("Submit Withdraw Request")
        rule.waitForText("Insufficient balance")
        assertEquals(Screen.WITHDRAW, vm.currentScreen.value)
        // Neither refusal left a withdrawal request on the server.
        assertTrue(server { withdrawals.isEmpty() })
    }

    @Test
    fun rejectedRequestShowsItsReason() {
        server {
            next("deposit").let {
                // The deposit is seeded already rejected with a reason, so no approval flow is
                // needed to reach this state.
                deposits[it] = WalletReqRec(it, userId, 1, "bKash", 200.0, "TRX9", "", "", now()).apply { status = "rejected"; reason = "TrxID not found" }
            }
        }
        openWallet()
        rule.waitForText("TrxID: TRX9")
        scrollTo("TrxID: TRX9")
        // Tapping the status label opens a dialog holding the reason; Dismiss closes it.
        rule.onNodeWithText("REJECTED").performClick()
        rule.onNodeWithText("Rejection Reason").assertExists()
        rule.onNodeWithText("TrxID not found").assertExists()
        rule.onNodeWithText("Dismiss").performClick()
        rule.onNodeWithText("TrxID not found").assertDoesNotExist()
    }

    @Test
    fun badgeRequestUploadsThePhotosAndShowsPending() {
        server {
            users.getValue(userId).balance = 150.0
            // Both photos are required, so the first submit, with only the ID front, must fail on
            // the selfie.
            idCardRequired = true; selfieRequired = true
            next("package").let { packages[it] = PackageRec(it, "Monthly Blue", null, 100.0, "month", 1) }
        }
        // Three known bytes let the uploaded files be compared byte for byte afterwards.
        val photo = File(rule.activity.cacheDir, "id.jpg").apply { writeBytes(byteArrayOf(1, 2, 3)) }
        // The system picker answers at once with the photo.
        rule.setContentWithPicker({ Uri.fromFile(photo) }) { VerifiedBadgeScreen(viewModel = vm, onBack = {}) }
        rule.waitForText("Monthly Blue")
        rule.onNodeWithText("Wallet Balance: ৳ 150.00").assertExists()
        rule.onNodeWithText("Upload ID Front").performClick()
        submit("Submit Request")
        rule.waitForText("A selfie is required")
        rule.onNodeWithText("Upload Selfie").performClick()
        submit("Submit Request")
        rule.waitForText("Request status: PENDING")
        // 150 − 100 for the package = 50.00, taken as soon as the request is made, not on
        // approval.
        rule.waitForText("Wallet Balance: ৳ 50.00")
        val urls = server { verRequests.values.single().let { listOf(it.front!!, it.selfie!!) } }
        // Each stored URL is cut at "/media/" to get the server's file key; both photos come from
        // the same picked file, so both must hold the same three bytes.
        for (url in urls) assertArrayEquals(byteArrayOf(1, 2, 3), server { files.getValue(url.substringAfter("/media/")).second })
    }
}
