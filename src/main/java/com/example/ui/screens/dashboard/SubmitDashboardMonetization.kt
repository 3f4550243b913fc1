/*
 * Submits monetization through the view model and sets isSubmittingApp to true while the call
 * runs. On success it stores the returned data in thankYouStatementData, and on failure it shows a
 * short toast with the error.
 */
package com.example.ui.screens.dashboard

import android.content.Context
import android.widget.Toast
import androidx.compose.runtime.MutableState
import com.example.data.model.SubmitMonetizationData
import com.example.ui.viewmodel.MainViewModel

internal suspend fun submitDashboardMonetization(
    viewModel: MainViewModel,
    context: Context,
    isSubmittingApp: MutableState<Boolean>,
    thankYouStatementData: MutableState<SubmitMonetizationData?>,
) {
    isSubmittingApp.value = true
    val res = viewModel.submitMonetization()
    isSubmittingApp.value = false
    if (res.isSuccess) {
        thankYouStatementData.value = res.getOrNull()
    } else {
        // Uses a fixed text when the failure carries no message.
        Toast.makeText(context, res.exceptionOrNull()?.message ?: "Application failed", Toast.LENGTH_SHORT).show()
    }
}
