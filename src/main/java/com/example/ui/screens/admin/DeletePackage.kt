/*
 * Deletes a verification package by its id through the repository. On success it shows a "Deleted"
 * toast and reloads the packages together with the id card, selfie and grace day settings, which
 * is why all of those states are passed in.
 */
package com.example.ui.screens.admin

import android.content.Context

import androidx.compose.runtime.MutableState

import com.example.data.model.VerificationPackage
import com.example.ui.viewmodel.MainViewModel

import kotlinx.coroutines.CoroutineScope

internal suspend fun deletePackage(
    viewModel: MainViewModel,
    pkg: VerificationPackage,
    context: Context,
    scope: CoroutineScope,
    isLoadingPackages: MutableState<Boolean>,
    packages: MutableState<List<VerificationPackage>>,
    idCardRequired: MutableState<Boolean>,
    selfieRequired: MutableState<Boolean>,
    graceDays: MutableState<String>
) {
    // The caller must run this from a coroutine. A failed result leaves every state untouched.
    val result = viewModel.repository.adminDeletePackage(pkg.id)
    if (result.isSuccess) {
        android.widget.Toast.makeText(context, "Deleted", android.widget.Toast.LENGTH_SHORT).show()
        loadPackagesAndSettings(scope, isLoadingPackages, viewModel, packages, idCardRequired, selfieRequired, graceDays)
    }
}
