/*
 * Saves the package dialog's fields through the repository and reports the result with a toast.
 * Whether it creates or edits depends on whether a package is being edited. On success it closes
 * the dialog and reloads packages and settings. On failure it keeps the dialog and its input as
 * they are.
 */
package com.example.ui.screens.admin

import android.content.Context
import android.widget.Toast

import androidx.compose.runtime.MutableState

import com.example.data.model.VerificationPackage
import com.example.ui.viewmodel.MainViewModel

import kotlinx.coroutines.CoroutineScope

/**
 * Must be called from a coroutine. Price and value arrive as numbers, while the text fields are
 * read from their states here.
 */
internal suspend fun savePackage(
    vm: MainViewModel,
    pPrice: Double,
    pVal: Int,
    context: Context,
    editingPackage: MutableState<VerificationPackage?>,
    pkgTitle: MutableState<String>,
    pkgDesc: MutableState<String>,
    pkgDurationType: MutableState<String>,
    showPackageDialog: MutableState<Boolean>,
    scope: CoroutineScope,
    isLoadingPackages: MutableState<Boolean>,
    packages: MutableState<List<VerificationPackage>>,
    idCardRequired: MutableState<Boolean>,
    selfieRequired: MutableState<Boolean>,
    graceDays: MutableState<String>
) {
    // No package being edited means a new one is created
    val result = if (editingPackage.value == null) {
        // Title and description are trimmed, and a blank description is sent as null.
        vm.repository.adminCreatePackage(
            pkgTitle.value.trim(), pkgDesc.value.trim().ifEmpty { null },
            pPrice, pkgDurationType.value, pVal
        )
    } else {
        // The !! is backed by the null check just above, in the same synchronous step.
        vm.repository.adminEditPackage(
            editingPackage.value!!.id, pkgTitle.value.trim(), pkgDesc.value.trim().ifEmpty { null },
            pPrice, pkgDurationType.value, pVal
        )
    }
    // The dialog closes only on success, so a failed save leaves the user's input in place for a
    // retry.
    if (result.isSuccess) {
        Toast.makeText(context, "Saved!", Toast.LENGTH_SHORT).show()
        showPackageDialog.value = false
        // Reloads so the list shows the saved package. This also refetches the ID card, selfie and
        // grace-day settings.
        loadPackagesAndSettings(scope, isLoadingPackages, vm, packages, idCardRequired, selfieRequired, graceDays)
    } else {
        // Falls back to "Error" when the failure carries no exception message.
        Toast.makeText(context, result.exceptionOrNull()?.message ?: "Error", Toast.LENGTH_SHORT).show()
    }
}
