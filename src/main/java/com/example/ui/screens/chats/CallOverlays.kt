/*
 * Provides two full-screen call overlays that differ only in what they feed to one shared private
 * layout. IncomingCallOverlay and ActiveAudioCallOverlay each work out a name, avatar, verified
 * flag and status line, plus a row of CallButton circles. They pass these to CallScreen, which
 * paints the gradient, blocks taps from reaching the content beneath and spreads the buttons along
 * the bottom. The incoming overlay only forwards Accept and Decline to its callbacks. The active
 * one reads the mute and speaker flags from AudioCallManager and flips them there, while ending
 * the call goes to onEndCall.
 */
package com.example.ui.screens.chats

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.gestures.detectTapGestures
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.navigationBarsPadding
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.VolumeUp
import androidx.compose.material.icons.filled.Call
import androidx.compose.material.icons.filled.CallEnd
import androidx.compose.material.icons.filled.Mic
import androidx.compose.material.icons.filled.MicOff
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.input.pointer.pointerInput
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.example.data.model.IncomingCallData
import com.example.ui.components.FlikataAvatar
import com.example.ui.components.SoftUITheme
import com.example.ui.components.VerifiedBadge
import com.example.ui.theme.FlikataError
import com.example.ui.theme.FlikataVerified
import com.example.ui.viewmodel.ActiveCallState
import com.example.ui.viewmodel.AudioCallManager

/** A ringing call for the signed-in user, over the whole app. */
@Composable
fun IncomingCallOverlay(
    call: IncomingCallData,
    onAccept: () -> Unit,
    onDecline: () -> Unit
) {
    // A null caller name becomes an empty string. The nullable callerVerified shows the badge only
    // when it is exactly true. Decline is passed first, so it sits to the left of Accept.
    CallScreen(call.callerName.orEmpty(), call.callerAvatar, call.callerVerified == true, "Incoming audio call") {
        CallButton(Icons.Default.CallEnd, "Decline", FlikataError, onDecline)
        CallButton(Icons.Default.Call, "Accept", FlikataVerified, onAccept)
    }
}

/** The call in progress: "Calling…" until the partner answers, then its length. */
@Composable
fun ActiveAudioCallOverlay(
    call: ActiveCallState,
    audioCallManager: AudioCallManager,
    onEndCall: () -> Unit
) {
    // The flags are read back from AudioCallManager instead of being flipped locally, so the
    // buttons always show the state the manager holds after toggleMute or toggleSpeaker.
    val muted by audioCallManager.isMuted.collectAsState()
    val speaker by audioCallManager.isSpeakerOn.collectAsState()
    // Any status other than exactly "ringing" shows elapsed time with whole-number division. For
    // example, 125 seconds gives "02:05". Minutes never roll over into hours, so 3725 seconds
    // gives "62:05".
    val status = if (call.status == "ringing") "Calling…" else "%02d:%02d".format(call.durationSeconds / 60, call.durationSeconds % 60)
    CallScreen(call.partnerName, call.partnerAvatar, call.isVerified, status) {
        // Muting changes the icon, the label and the circle's opacity (0.35 when muted, 0.15 when
        // not). The speaker button keeps one icon and one label, so its opacity is the only sign
        // of its state.
        CallButton(if (muted) Icons.Default.MicOff else Icons.Default.Mic, if (muted) "Unmute" else "Mute", Color.White.copy(alpha = if (muted) 0.35f else 0.15f)) {
            audioCallManager.toggleMute()
        }
        CallButton(Icons.Default.CallEnd, "End", FlikataError, onEndCall)
        CallButton(Icons.AutoMirrored.Filled.VolumeUp, "Speaker", Color.White.copy(alpha = if (speaker) 0.35f else 0.15f)) {
            audioCallManager.toggleSpeaker()
        }
    }
}

@Composable
private fun CallScreen(name: String, avatar: String?, isVerified: Boolean, status: String, buttons: @Composable () -> Unit) {
    // pointerInput is keyed on Unit, so the empty tap detector is installed once and kept for as
    // long as the overlay is shown.
    Box(
        modifier = Modifier
            .fillMaxSize()
            .background(Brush.verticalGradient(listOf(SoftUITheme.BackgroundGradientTopDark, SoftUITheme.ButtonBlueEnd)))
            // Taps stop here rather than reaching the screen underneath.
            .pointerInput(Unit) { detectTapGestures { } }
    ) {
        Column(
            modifier = Modifier.align(Alignment.TopCenter).padding(top = 120.dp),
            horizontalAlignment = Alignment.CenterHorizontally
        ) {
            FlikataAvatar(name = name, imageUrl = avatar, size = 110.dp)
            Spacer(Modifier.height(20.dp))
            Row(verticalAlignment = Alignment.CenterVertically) {
                Text(name, color = Color.White, fontSize = 26.sp, fontWeight = FontWeight.Bold)
                if (isVerified) VerifiedBadge(modifier = Modifier.padding(start = 6.dp))
            }
            Spacer(Modifier.height(8.dp))
            Text(status, color = Color.White.copy(alpha = 0.75f), fontSize = 16.sp)
        }
        Row(
            modifier = Modifier.align(Alignment.BottomCenter).fillMaxWidth().navigationBarsPadding().padding(bottom = 64.dp),
            horizontalArrangement = Arrangement.SpaceEvenly
        ) { buttons() }
    }
}

/**
 * The whole column is clickable, so the label is part of the touch target. clickable merges its
 * children's semantics, so screen readers announce the label even though the icon has no
 * description.
 */
@Composable
private fun CallButton(icon: ImageVector, label: String, color: Color, onClick: () -> Unit) {
    Column(modifier = Modifier.clickable(onClick = onClick), horizontalAlignment = Alignment.CenterHorizontally) {
        Box(modifier = Modifier.size(66.dp).background(color, CircleShape), contentAlignment = Alignment.Center) {
            Icon(icon, contentDescription = null, tint = Color.White, modifier = Modifier.size(30.dp))
        }
        Spacer(Modifier.height(8.dp))
        Text(label, color = Color.White, fontSize = 13.sp)
    }
}
