/*
 * Tests for the chat list, an open conversation, swipe-to-reply, a refused send and audio calls
 * between the signed-in Ana and a seeded Bo. Messages and calls are written straight into the stub
 * server's state. The view model finds them through delayed polls, which the tests drive by
 * advancing the Robolectric main looper's clock with tick. The call tests compose the chat screen
 * together with overlays bound to the view model's incoming and active call flows, so accepting,
 * declining and ending go through the overlays' own callbacks.
 */
package com.example.ui.screens.chats

import android.os.Looper
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.ui.test.assertCountEquals
import androidx.compose.ui.test.assertIsDisplayed
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onNodeWithContentDescription
import androidx.compose.ui.test.onNodeWithTag
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performTextInput
import androidx.compose.ui.test.performTouchInput
import androidx.compose.ui.test.swipeRight
import com.example.testing.AppTest
import com.example.testing.seedUser
import com.example.testing.signUpAna
import com.example.testing.waitForCalls
import com.example.testing.waitUntilMain
import com.example.ui.viewmodel.ChatPartner
import com.example.ui.viewmodel.Screen
import java.time.Duration
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import stubs.CallRec
import stubs.FlikataStubServer
import stubs.MsgRec

@RunWith(RobolectricTestRunner::class)
class ChatsAndCallsTest : AppTest() {
    /**
     * Ana's server user id, set in setUp.
     */
    private var ana = 0

    @Before
    fun setUp() {
        // Bo is seeded before Ana signs up, so he exists as a chat partner for every test.
        bo = seedUser("Bo")
        ana = signUpAna(vm.repository)
        rule.waitUntilMain { vm.currentUser.value != null }
        // The chats synced at sign-in have come, so that no late empty list replaces a test's.
        rule.waitForCalls()
    }

    /** Moves the main looper's clock on, which runs the view model's delayed polls. */
    private fun tick(seconds: Long) = shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(seconds))

    /**
     * Adds a message from Bo to Ana under the next "message" id, stamped with the stub's current
     * time.
     */
    private fun boSays(text: String) = FlikataStubServer.state { next("message").let { messages[it] = MsgRec(it, bo, ana, text, now()) } }

    /** Bo calls Ana; returns the call's id once its overlay shows. */
    private fun boCallsAndItRings(): Int {
        // Creates a call record from Bo to Ana under the next "call" id and keeps only its id.
        val call = FlikataStubServer.state { CallRec(next("call"), bo, ana, now()).also { calls[it.id] = it }.id }
        showCallOverlays()
        // Each check moves the clock 2 seconds so the call poll runs until the incoming call state
        // appears.
        rule.waitUntilMain { tick(2); vm.incomingCallState.value != null }
        return call
    }

    /**
     * Reads the call's status as the stub server holds it; getValue throws if the id is unknown.
     */
    private fun callStatus(id: Int) = FlikataStubServer.state { calls.getValue(id).status }

    /**
     * Each overlay is composed only while its flow holds a call, so a null state removes it from
     * the screen.
     */
    private fun showCallOverlays() = rule.setContent {
        val incoming by vm.incomingCallState.collectAsState()
        val active by vm.activeCallState.collectAsState()
        ChatDetailScreen(viewModel = vm, onBack = {})
        incoming?.let { IncomingCallOverlay(call = it, onAccept = vm::acceptIncomingCall, onDecline = vm::declineIncomingCall) }
        active?.let { ActiveAudioCallOverlay(call = it, audioCallManager = vm.audioCallManager, onEndCall = vm::endActiveCall) }
    }

    @Test
    fun receivedMessageShowsUnreadInTheListThenReadInTheThread() {
        boSays("Hi Ana")
        rule.setContent {
            val screen by vm.currentScreen.collectAsState()
            // Picks the screen from currentScreen, so tapping a chat in the list swaps in the
            // thread as the app would.
            if (screen == Screen.CHAT_DETAIL) ChatDetailScreen(viewModel = vm, onBack = {}) else ChatsScreen(viewModel = vm, onNavigateMenu = {})
        }
        // The single message from Bo gives an unread total of 1, shown below as the badge "1".
        rule.waitUntilMain { vm.chats.value.sumOf { it.unreadCount } == 1 }
        rule.onNodeWithText("Hi Ana").assertExists()
        rule.onNodeWithText("1").assertExists()
        rule.onNodeWithText("Bo Lee").performClick()
        assertEquals(Screen.CHAT_DETAIL, vm.currentScreen.value)
        // The partner is keyed by Bo's id as a string, with his full name.
        assertEquals(ChatPartner("$bo", "Bo Lee", "", false), vm.chatPartner.value)
        // Opening the thread loads its messages, and the server then reports the chat as read,
        // with unreadCount back to 0.
        rule.waitUntilMain { vm.chatMessages.value.isNotEmpty() && vm.chats.value.single().unreadCount == 0 }
        rule.onNodeWithText("Hi Ana").assertExists()
    }

    @Test
    fun aMessageThatArrivesWhileTheConversationIsOpenShowsAtTheBottom() {
        // Twelve earlier messages make the thread longer than the screen, so the later display
        // check proves the list moved to the newest message.
        repeat(12) { boSays("Old news $it") }
        vm.openChatWithUser("Bo Lee", "", false, "$bo")
        rule.setContent { ChatDetailScreen(viewModel = vm, onBack = {}) }
        rule.waitUntilMain { vm.chatMessages.value.size == 12 }
        boSays("Are you there?")
        // Moves the clock 1 second per check so the open conversation's poll fetches the new
        // message.
        rule.waitUntilMain { tick(1); vm.chatMessages.value.size == 13 }
        rule.waitForIdle()
        rule.onNodeWithText("Are you there?").assertIsDisplayed()
    }

    @Test
    fun swipedMessageIsQuotedByTheReply() {
        boSays("Lunch at noon?")
        vm.openChatWithUser("Bo Lee", "", false, "$bo")
        rule.setContent { ChatDetailScreen(viewModel = vm, onBack = {}) }
        rule.waitUntilMain { vm.chatMessages.value.isNotEmpty() }
        // Swiping right from the bubble's left edge by 200 pixels starts a reply to it.
        rule.onNodeWithText("Lunch at noon?").performTouchInput { swipeRight(left, left + 200f) }
        rule.onNodeWithText("Replying to Bo Lee").assertExists()
        rule.onNodeWithTag("chat_input").performTextInput("Yes")
        rule.onNodeWithContentDescription("Send").performClick()
        rule.waitUntilMain { vm.chatMessages.value.size == 2 }
        // The reply is sent as the quoted text prefixed with "> ", then a newline and the typed
        // text.
        assertEquals("> Lunch at noon?\nYes", FlikataStubServer.state { messages.values.last().text })
        rule.onNodeWithText("Yes").assertExists()
        // The quoted text shows twice: once in Bo's own bubble and once as the quote inside Ana's
        // reply.
        rule.onAllNodesWithText("Lunch at noon?").assertCountEquals(2)
    }

    @Test
    fun refusedMessageShowsTheServersNotice() {
        // With chat switched off on the server, the send is refused and the server's message
        // becomes the notice.
        FlikataStubServer.state { features["allow_chat"] = false }
        vm.openChatWithUser("Bo Lee", "", false, "$bo")
        vm.sendChatMessage("Hello")
        rule.waitUntilMain { vm.featureNoticeDialog.value != null }
        assertEquals("Chat is currently disabled", vm.featureNoticeDialog.value)
    }

    @Test
    fun acceptedCallCountsUpUntilTheCallerHangsUp() {
        val call = boCallsAndItRings()
        rule.onNodeWithText("Incoming audio call").assertExists()
        rule.onNodeWithText("Accept").performClick()
        // Tapping Accept must reach the server, whose record becomes "accepted".
        rule.waitUntilMain { callStatus(call) == "accepted" }
        rule.waitUntilMain { tick(1); vm.activeCallState.value!!.durationSeconds >= 1 }
        // The duration shows as minutes and seconds: one second gives "00:01".
        rule.onNodeWithText("00:01").assertExists()
        // Bo hangs up on the server side only; the next poll must clear the active call.
        FlikataStubServer.state { calls.getValue(call).status = "ended" }
        rule.waitUntilMain { tick(1); vm.activeCallState.value == null }
        // No node shows Bo's name any more, so the call overlay is gone.
        rule.onNodeWithText("Bo Lee").assertDoesNotExist()
    }

    @Test
    fun anEndedCallsCounterLeavesTheNextCallAlone() {
        boCallsAndItRings()
        rule.onNodeWithText("Accept").performClick()
        rule.waitUntilMain { tick(1); vm.activeCallState.value!!.durationSeconds >= 1 }
        rule.onNodeWithText("End").performClick()
        vm.openChatWithUser("Bo Lee", "", false, "$bo")
        vm.callChatPartner()
        // Ana now calls Bo from the conversation; isCaller being true means this new outgoing call
        // is the active state.
        rule.waitUntilMain { vm.activeCallState.value?.isCaller == true }
        // The ended call's counter wakes now; the new call, still ringing, keeps its own count.
        tick(1)
        rule.waitForIdle()
        // The ringing call has not been answered, so its duration must still be 0.
        assertEquals(0, vm.activeCallState.value!!.durationSeconds)
    }

    @Test
    fun declinedCallEndsOnTheServer() {
        val call = boCallsAndItRings()
        rule.onNodeWithText("Decline").performClick()
        // Decline must mark the call "declined" on the server and remove the incoming overlay.
        rule.waitUntilMain { callStatus(call) == "declined" }
        rule.onNodeWithText("Incoming audio call").assertDoesNotExist()
    }

    @Test
    fun callFromTheConversationRingsThenRunsUntilEnded() {
        vm.openChatWithUser("Bo Lee", "", false, "$bo")
        showCallOverlays()
        rule.onNodeWithContentDescription("Audio call").performClick()
        rule.waitUntilMain { vm.activeCallState.value != null }
        // An outgoing call shows "Calling…" while it is unanswered.
        rule.onNodeWithText("Calling…").assertExists()
        val call = vm.activeCallState.value!!.callId
        assertEquals(bo, FlikataStubServer.state { calls.getValue(call).receiver })
        // Bo's side is simulated by marking the call accepted with an accept time, which starts
        // the caller's counter.
        FlikataStubServer.state { calls.getValue(call).apply { status = "accepted"; acceptedAt = now() } }
        rule.waitUntilMain { tick(1); vm.activeCallState.value!!.durationSeconds >= 1 }
        rule.onNodeWithText("End").performClick()
        rule.waitUntilMain { callStatus(call) == "ended" }
        // Once the server shows "ended", the active state must already be null.
        assertEquals(null, vm.activeCallState.value)
    }
}
