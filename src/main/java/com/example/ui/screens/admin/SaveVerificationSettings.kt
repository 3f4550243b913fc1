/*
 * Sends the two verification toggles and gVal to the repository in one save and reports the
 * outcome with a toast.
 */
package com.example.ui.screens.admin

import android.widget.Toast
import com.example.ui.viewmodel.MainViewModel

internal suspend fun saveVerificationSettings(viewModel: MainViewModel, gVal: Int, context: android.content.Context, idCardRequired: androidx.compose.runtime.MutableState<Boolean>, selfieRequired: androidx.compose.runtime.MutableState<Boolean>) {
    // Both toggles are read once here, so changes made while the call suspends are not saved.
    val result = viewModel.repository.adminSaveVerificationSettings(idCardRequired.value, selfieRequired.value, gVal)
    if (result.isSuccess) Toast.makeText(context, "Settings saved!", Toast.LENGTH_SHORT).show()
    else Toast.makeText(context, result.exceptionOrNull()?.message ?: "Save failed", Toast.LENGTH_SHORT).show()
}
