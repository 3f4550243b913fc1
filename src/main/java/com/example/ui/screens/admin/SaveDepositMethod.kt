package com.example.ui.screens.admin

import android.widget.Toast
import com.example.data.model.DepositMethod
import com.example.ui.viewmodel.MainViewModel

/**
 * Saves a deposit method from dialog fields. It creates a new method when none is being edited and
 * updates the edited one otherwise. Success closes the dialog and reloads the methods list, while
 * failure shows the error.
 */
internal suspend fun saveDepositMethod(viewModel: MainViewModel, context: android.content.Context, methodIsActive: androidx.compose.runtime.MutableState<Boolean>, editingMethod: androidx.compose.runtime.MutableState<com.example.data.model.DepositMethod?>, methodName: androidx.compose.runtime.MutableState<String>, methodNumber: androidx.compose.runtime.MutableState<String>, methodImage: androidx.compose.runtime.MutableState<String>, methodDesc: androidx.compose.runtime.MutableState<String>, showMethodDialog: androidx.compose.runtime.MutableState<Boolean>, scope: kotlinx.coroutines.CoroutineScope, isLoadingMethods: androidx.compose.runtime.MutableState<Boolean>, depositMethods: androidx.compose.runtime.MutableState<List<DepositMethod>>) {
    // The repository takes the active flag as an Int, so true becomes 1 and false becomes 0.
    val isActive = if (methodIsActive.value) 1 else 0
    val method = editingMethod.value
    // A null editingMethod selects create; otherwise the edit uses that method's id.
    val result = if (method == null) {
        // Name and number are only trimmed, so an empty name is sent as "", whereas an empty image
        // or description becomes null.
        val name = methodName.value.trim(); val num = methodNumber.value.trim()
        viewModel.repository.adminCreateDepositMethod(name, num, methodImage.value.trim().ifEmpty { null }, methodDesc.value.trim().ifEmpty { null }, isActive)
    } else {
        val name = methodName.value.trim(); val num = methodNumber.value.trim()
        viewModel.repository.adminEditDepositMethod(method.id, name, num, methodImage.value.trim().ifEmpty { null }, methodDesc.value.trim().ifEmpty { null }, isActive)
    }
    if (result.isSuccess) {
        Toast.makeText(context, "Saved!", Toast.LENGTH_SHORT).show()
        showMethodDialog.value = false
        loadDepositMethods(scope, isLoadingMethods, viewModel, depositMethods)
    } else Toast.makeText(context, result.exceptionOrNull()?.message ?: "Error", Toast.LENGTH_SHORT).show()
}
