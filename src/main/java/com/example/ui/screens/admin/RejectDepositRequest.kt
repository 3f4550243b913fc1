/*
 * Rejects the deposit request whose id sits in Compose state, sending an optional reason. Only on
 * success does it show a toast, close the reject dialog and reload the list.
 */
package com.example.ui.screens.admin

import android.widget.Toast
import com.example.data.model.DepositRequestItem
import com.example.ui.viewmodel.MainViewModel

internal suspend fun rejectDepositRequest(viewModel: MainViewModel, context: android.content.Context, rejectingDepReqId: androidx.compose.runtime.MutableIntState, rejectDepReasonText: androidx.compose.runtime.MutableState<String>, showRejectDepDialog: androidx.compose.runtime.MutableState<Boolean>, depReqTab: androidx.compose.runtime.MutableState<String>, scope: kotlinx.coroutines.CoroutineScope, isLoadingDepReqs: androidx.compose.runtime.MutableState<Boolean>, depRequests: androidx.compose.runtime.MutableState<List<DepositRequestItem>>) {
    // Trimming first and then applying ifEmpty sends null rather than a blank reason, so "   " is
    // sent as null.
    val result = viewModel.repository.adminRejectDeposit(rejectingDepReqId.intValue, rejectDepReasonText.value.trim().ifEmpty { null })
    if (result.isSuccess) {
        Toast.makeText(context, "Deposit Rejected", Toast.LENGTH_SHORT).show()
        showRejectDepDialog.value = false
        // The tab is read after the suspend call returns, so the tab showing at that moment is the
        // one reloaded.
        loadDepositRequests(scope, isLoadingDepReqs, viewModel, depRequests, depReqTab.value)
    }
}
