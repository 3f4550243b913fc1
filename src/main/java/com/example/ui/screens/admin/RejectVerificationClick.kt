/*
 * Sets up the reject dialog for one verification request. It saves the request id, resets the
 * reason text to empty and then makes the dialog visible, so no earlier reason carries over.
 */
package com.example.ui.screens.admin

import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.MutableState

import com.example.data.model.VerificationRequestItem

private class RejectVerificationClick(
    private val req: VerificationRequestItem,
    private val rejectingVerReqId: MutableIntState,
    private val rejectReasonText: MutableState<String>,
    private val showRejectVerDialog: MutableState<Boolean>
) : Function0<Unit> {
    override fun invoke() {
        rejectingVerReqId.intValue = req.id
        rejectReasonText.value = ""
        showRejectVerDialog.value = true
    }
}
