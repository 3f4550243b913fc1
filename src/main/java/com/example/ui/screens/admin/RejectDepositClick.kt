/*
 * Prepares the reject dialog for one deposit request. It stores the request id, clears any earlier
 * reason text and then shows the dialog, so each rejection starts with an empty reason.
 */
package com.example.ui.screens.admin

import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.MutableState

import com.example.data.model.DepositRequestItem

private class RejectDepositClick(
    private val req: DepositRequestItem,
    private val rejectingDepReqId: MutableIntState,
    private val rejectDepReasonText: MutableState<String>,
    private val showRejectDepDialog: MutableState<Boolean>
) : Function0<Unit> {
    override fun invoke() {
        rejectingDepReqId.intValue = req.id
        rejectDepReasonText.value = ""
        showRejectDepDialog.value = true
    }
}
