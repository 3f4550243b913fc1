/*
 * Deletes a deposit method by its id through the repository. Only a successful result shows a
 * "Deleted" toast and reloads the deposit method list with the given scope, loading flag and list
 * state.
 */
package com.example.ui.screens.admin

import android.content.Context

import androidx.compose.runtime.MutableState

import com.example.data.model.DepositMethod
import com.example.ui.viewmodel.MainViewModel

import kotlinx.coroutines.CoroutineScope

internal suspend fun deleteDepositMethod(
    viewModel: MainViewModel,
    method: DepositMethod,
    context: Context,
    scope: CoroutineScope,
    isLoadingMethods: MutableState<Boolean>,
    depositMethods: MutableState<List<DepositMethod>>
) {
    // This suspends, so the caller must already be inside a coroutine. A failed result changes
    // nothing and shows no toast.
    val result = viewModel.repository.adminDeleteDepositMethod(method.id)
    if (result.isSuccess) {
        android.widget.Toast.makeText(context, "Deleted", android.widget.Toast.LENGTH_SHORT).show()
        loadDepositMethods(scope, isLoadingMethods, viewModel, depositMethods)
    }
}
