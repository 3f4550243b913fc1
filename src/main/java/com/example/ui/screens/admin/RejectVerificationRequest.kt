/*
 * Rejects the verification request whose id is held in Compose state, with an optional reason. A
 * successful result toasts, hides the reject dialog and refreshes the requests for the current
 * tab.
 */
package com.example.ui.screens.admin

import android.widget.Toast
import com.example.data.model.VerificationRequestItem
import com.example.ui.viewmodel.MainViewModel

internal suspend fun rejectVerificationRequest(viewModel: MainViewModel, context: android.content.Context, rejectingVerReqId: androidx.compose.runtime.MutableIntState, rejectReasonText: androidx.compose.runtime.MutableState<String>, showRejectVerDialog: androidx.compose.runtime.MutableState<Boolean>, verReqTab: androidx.compose.runtime.MutableState<String>, scope: kotlinx.coroutines.CoroutineScope, isLoadingVerReqs: androidx.compose.runtime.MutableState<Boolean>, verRequests: androidx.compose.runtime.MutableState<List<VerificationRequestItem>>) {
    // A whitespace-only reason is trimmed to empty and becomes null, so no blank text is sent.
    val result = viewModel.repository.adminRejectVerification(rejectingVerReqId.intValue, rejectReasonText.value.trim().ifEmpty { null })
    // On failure the dialog stays open and nothing is shown, because only the success branch acts.
    if (result.isSuccess) {
        Toast.makeText(context, "Rejected and refunded", Toast.LENGTH_SHORT).show()
        showRejectVerDialog.value = false
        loadVerRequests(scope, isLoadingVerReqs, viewModel, verRequests, verReqTab.value)
    }
}
