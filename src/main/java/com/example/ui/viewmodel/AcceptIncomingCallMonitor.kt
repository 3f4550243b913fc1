/*
 * Counts the seconds of an accepted call once a second while it stays the active call, and on
 * every second tick asks the server whether the call is ended, declined or missed so it can be
 * torn down locally.
 */
package com.example.ui.viewmodel

import kotlinx.coroutines.delay

internal suspend fun MainViewModel.monitorAcceptedCall(callId: Int) {
    if (activeCallState.value?.callId != callId) return
    
    // Accepted time counter tick loop
    while (activeCallState.value?.callId == callId) {
        delay(1000)
        if (activeCallState.value?.callId != callId) break
        activeCallState.value = activeCallState.value?.copy(
            durationSeconds = (activeCallState.value?.durationSeconds ?: 0) + 1
        )
        
        // Verify if partner ended call on server side
        if ((activeCallState.value?.durationSeconds ?: 0) % 2 == 0) {
            val status = repository.getCallStatus(callId)
            // The active call may have changed while the status request was suspended, so it is
            // checked again before acting on the result.
            if (activeCallState.value?.callId != callId) break
            if (status?.status in listOf("ended", "declined", "missed")) {
                audioCallManager.stopAudioCall()
                activeCallState.value = null
                break
            }
        }
    }
}
