package com.example.ui.viewmodel

import android.content.Context
import android.media.AudioManager
import kotlinx.coroutines.flow.MutableStateFlow

/**
 * The phone's audio during an audio call: call mode, microphone mute and speaker. The app names no
 * voice transport, so no voice is carried; this only switches the audio into call mode and back.
 */
class AudioCallManager(context: Context) {
    private val audioManager = context.getSystemService(Context.AUDIO_SERVICE) as AudioManager
    val isMuted = MutableStateFlow(false)
    val isSpeakerOn = MutableStateFlow(false)

    /**
     * This leaves mute and speaker as they are. Only stopAudioCall resets them.
     */
    fun startAudioCall() {
        audioManager.mode = AudioManager.MODE_IN_COMMUNICATION
    }

    /**
     * The flow flips first and the microphone is set from it. The two match only while nothing
     * else changes the mute.
     */
    fun toggleMute() {
        isMuted.value = !isMuted.value
        audioManager.isMicrophoneMute = isMuted.value
    }

    @Suppress("DEPRECATION")
    fun toggleSpeaker() {
        isSpeakerOn.value = !isSpeakerOn.value
        audioManager.isSpeakerphoneOn = isSpeakerOn.value
    }

    @Suppress("DEPRECATION")
    fun stopAudioCall() {
        // Both the flows and the device are reset, so the next call starts unmuted with the
        // speaker off.
        isMuted.value = false
        isSpeakerOn.value = false
        audioManager.isMicrophoneMute = false
        audioManager.isSpeakerphoneOn = false
        audioManager.mode = AudioManager.MODE_NORMAL
    }
}
