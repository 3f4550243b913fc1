/*
 * Approves one verification request when its click fires. A coroutine in the supplied scope calls
 * adminApproveVerification with the request id, then a toast reports either "Approved!" or the
 * error. Only on success does it refresh the verification request list through the shared loading
 * flag and list state.
 */
package com.example.ui.screens.admin

import android.content.Context

import androidx.compose.runtime.MutableState

import com.example.data.model.VerificationRequestItem
import com.example.ui.viewmodel.MainViewModel

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

private class ApproveVerificationClick(
    private val viewModel: MainViewModel,
    private val req: VerificationRequestItem,
    private val context: Context,
    private val verReqTab: MutableState<String>,
    private val scope: CoroutineScope,
    private val isLoadingVerReqs: MutableState<Boolean>,
    private val verRequests: MutableState<List<VerificationRequestItem>>
) : Function0<Unit> {
    override fun invoke() {
        // The click returns right away, while the repository call keeps running in the scope.
        scope.launch {
            val result = viewModel.repository.adminApproveVerification(req.id)
            if (result.isSuccess) {
                android.widget.Toast.makeText(
                    context,
                    "Approved!",
                    android.widget.Toast.LENGTH_SHORT
                ).show()
                // verReqTab.value is taken after the call completes, so the reload follows
                // whatever tab is selected at that point.
                loadVerRequests(
                    scope,
                    isLoadingVerReqs,
                    viewModel,
                    verRequests,
                    verReqTab.value
                )
            } else {
                val e = result.exceptionOrNull()
                // A failure whose exception has no message shows "Failed".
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
