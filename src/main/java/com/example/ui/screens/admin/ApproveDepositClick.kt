/*
 * Approves one deposit request when used as a click handler. It launches a coroutine in the given
 * scope, calls the repository's adminApproveDeposit with the request id, and shows a short toast
 * with the outcome. On success it reloads deposit requests using the loading flag and list state
 * it was given.
 */
package com.example.ui.screens.admin

import android.content.Context

import androidx.compose.runtime.MutableState

import com.example.data.model.DepositRequestItem
import com.example.ui.viewmodel.MainViewModel

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

private class ApproveDepositClick(
    private val viewModel: MainViewModel,
    private val req: DepositRequestItem,
    private val context: Context,
    private val depReqTab: MutableState<String>,
    private val scope: CoroutineScope,
    private val isLoadingDepReqs: MutableState<Boolean>,
    private val depRequests: MutableState<List<DepositRequestItem>>
) : Function0<Unit> {
    override fun invoke() {
        // invoke returns at once, before the approval has finished.
        scope.launch {
            val result = viewModel.repository.adminApproveDeposit(req.id)
            if (result.isSuccess) {
                android.widget.Toast.makeText(
                    context,
                    "Deposit Approved & Credited!",
                    android.widget.Toast.LENGTH_SHORT
                ).show()
                // depReqTab is read only after the approval returns, so if the tab changed during
                // the call, the newly selected tab is the one reloaded.
                loadDepositRequests(
                    scope,
                    isLoadingDepReqs,
                    viewModel,
                    depRequests,
                    depReqTab.value
                )
            } else {
                val e = result.exceptionOrNull()
                // The error text comes from the exception's message, or "Failed" when there is
                // none.
                val msg = e?.message ?: "Failed"
                android.widget.Toast.makeText(
                    context,
                    msg,
                    android.widget.Toast.LENGTH_SHORT
                ).show()
            }
        }
    }
}
