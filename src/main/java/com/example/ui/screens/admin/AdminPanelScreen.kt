/*
 * Builds an admin screen whose sections are picked from chips: feature switches, verification
 * packages and settings, verification requests, deposit methods, deposit requests, a page limit
 * and a leaderboard limit. All screen state lives in remembered MutableStates at the top of
 * AdminPanelScreen. These states are passed by reference into the loaders and action functions,
 * which fill the lists and loading flags in place. A LaunchedEffect keyed on the chosen section
 * fetches that section's data whenever it becomes active. The list items read these states, and
 * four dialogs drawn after the list edit the same states before an action function sends them.
 */
package com.example.ui.screens.admin

import android.content.Context
import android.widget.Toast
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.selection.toggleable
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.Switch
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.example.data.model.DepositMethod
import com.example.data.model.DepositRequestItem
import com.example.data.model.GenericResponse
import com.example.data.model.VerificationPackage
import com.example.data.model.VerificationRequestItem
import com.example.ui.components.SoftPrimaryBlueButton
import com.example.ui.components.SoftUITheme
import com.example.ui.screens.wallet.ChoiceChips
import com.example.ui.screens.wallet.WalletField
import com.example.ui.screens.wallet.WalletList
import com.example.ui.screens.wallet.taka
import com.example.ui.viewmodel.MainViewModel
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

/**
 * These status filters are shared by both request sections. statusTabs shows them as chips through
 * label and passes the raw lowercase value to the loaders.
 */
private val requestTabs = listOf("pending", "approved", "rejected")

/** "DEPOSIT_REQUESTS" or "allow_login" as a label: "Deposit requests", "Allow login". */
private fun label(name: String) = name.lowercase().replace('_', ' ').replaceFirstChar { it.uppercase() }

/** Sets [isLoading] while [block] runs in [scope]. */
private fun loading(scope: CoroutineScope, isLoading: MutableState<Boolean>, block: suspend () -> Unit) {
    // The flag goes true before the coroutine is even scheduled. It goes false only after block
    // returns, in the same coroutine.
    isLoading.value = true
    scope.launch {
        block()
        isLoading.value = false
    }
}

internal fun loadDepositRequests(
    scope: CoroutineScope, isLoading: MutableState<Boolean>, vm: MainViewModel, depRequests: MutableState<List<DepositRequestItem>>, tab: String
) = loading(scope, isLoading) {
    // Only a response with non-null data and non-null inner data replaces the list; any other
    // reply leaves the previous rows in place. The callback's second argument is not read.
    vm.getAdminDepositRequests(tab) { data, _ -> data?.data?.let { depRequests.value = it.requests } }
}

internal fun loadVerRequests(
    scope: CoroutineScope, isLoading: MutableState<Boolean>, vm: MainViewModel, verRequests: MutableState<List<VerificationRequestItem>>, tab: String
) = loading(scope, isLoading) { verRequests.value = vm.getVerificationRequests(tab) }

internal fun loadDepositMethods(scope: CoroutineScope, isLoading: MutableState<Boolean>, vm: MainViewModel, methods: MutableState<List<DepositMethod>>) =
    loading(scope, isLoading) { vm.repository.getAdminDepositMethods().onSuccess { methods.value = it } }

internal fun loadPackagesAndSettings(
    scope: CoroutineScope, isLoading: MutableState<Boolean>, vm: MainViewModel, packages: MutableState<List<VerificationPackage>>,
    idCardRequired: MutableState<Boolean>, selfieRequired: MutableState<Boolean>, graceDays: MutableState<String>
) = loading(scope, isLoading) {
    // Packages update on success. Settings are optional in the reply, and the two switches and the
    // grace-days field change only when settings are present. The grace days are stored as a
    // string because the field edits text.
    vm.repository.getAdminPackages().onSuccess { data ->
        packages.value = data.packages
        data.settings?.let {
            idCardRequired.value = it.idCardRequired
            selfieRequired.value = it.selfieRequired
            graceDays.value = it.gracePeriodDays.toString()
        }
    }
}

/**
 * Shows the server's message on success and the exception's message otherwise.
 */
private fun toast(context: Context, result: Result<GenericResponse>) =
    Toast.makeText(context, result.getOrNull()?.message ?: result.exceptionOrNull()?.message, Toast.LENGTH_SHORT).show()

@Composable
fun AdminPanelScreen(viewModel: MainViewModel, onBack: () -> Unit) {
    val context = LocalContext.current
    val scope = rememberCoroutineScope()
    // Holds the selected section; its ordinal is also the index of the selected chip.
    val section = remember { mutableStateOf(AdminSection.FEATURE_CONTROLS) }
    val cardBg = SoftUITheme.SurfaceCard
    val cardBorder = SoftUITheme.BorderSubtle
    val features by viewModel.featureSettings.collectAsState()

    val depReqTab = remember { mutableStateOf("pending") }
    val isLoadingDepReqs = remember { mutableStateOf(false) }
    val depRequests = remember { mutableStateOf(emptyList<DepositRequestItem>()) }
    // Holds the id and reason that the deposit reject dialog below reads; the id starts at 0.
    val rejectingDepReqId = remember { mutableIntStateOf(0) }
    val rejectDepReasonText = remember { mutableStateOf("") }
    val showRejectDepDialog = remember { mutableStateOf(false) }

    val verReqTab = remember { mutableStateOf("pending") }
    val isLoadingVerReqs = remember { mutableStateOf(false) }
    val verRequests = remember { mutableStateOf(emptyList<VerificationRequestItem>()) }
    val rejectingVerReqId = remember { mutableIntStateOf(0) }
    val rejectReasonText = remember { mutableStateOf("") }
    val showRejectVerDialog = remember { mutableStateOf(false) }

    val isLoadingMethods = remember { mutableStateOf(false) }
    val depositMethods = remember { mutableStateOf(emptyList<DepositMethod>()) }
    // When null, the method dialog is titled "Add Method"; when set, it is titled "Edit Method".
    // The value is handed on to saveDepositMethod.
    val editingMethod = remember { mutableStateOf<DepositMethod?>(null) }
    val methodName = remember { mutableStateOf("") }
    val methodNumber = remember { mutableStateOf("") }
    val methodImage = remember { mutableStateOf("") }
    val methodDesc = remember { mutableStateOf("") }
    val methodIsActive = remember { mutableStateOf(true) }
    val showMethodDialog = remember { mutableStateOf(false) }

    val isLoadingPackages = remember { mutableStateOf(false) }
    val packages = remember { mutableStateOf(emptyList<VerificationPackage>()) }
    val idCardRequired = remember { mutableStateOf(false) }
    val selfieRequired = remember { mutableStateOf(false) }
    val graceDays = remember { mutableStateOf("") }
    // Plays the same role as editingMethod, for the package dialog.
    val editingPackage = remember { mutableStateOf<VerificationPackage?>(null) }
    val pkgTitle = remember { mutableStateOf("") }
    val pkgDesc = remember { mutableStateOf("") }
    val pkgPrice = remember { mutableStateOf("") }
    val pkgDurationType = remember { mutableStateOf("") }
    val pkgDurationValue = remember { mutableStateOf("") }
    val showPackageDialog = remember { mutableStateOf(false) }

    // The page and leaderboard limits are held as text for their fields and parsed only when
    // saved.
    val maxPagesPerUser = remember { mutableStateOf("") }
    val leaderboardLimit = remember { mutableStateOf("") }

    // The effect is keyed on the section, so each switch restarts it and refetches that section,
    // even one visited before. The loaders launch into scope rather than the effect's coroutine,
    // so they keep running if the section changes mid-load. The page and leaderboard calls run
    // inside the effect itself, so such a switch cancels them.
    LaunchedEffect(section.value) {
        when (section.value) {
            // Feature switches keep no local copy; they show viewModel.featureSettings once it is
            // refreshed.
            AdminSection.FEATURE_CONTROLS -> viewModel.refreshFeatureSettings()
            AdminSection.PACKAGES -> loadPackagesAndSettings(scope, isLoadingPackages, viewModel, packages, idCardRequired, selfieRequired, graceDays)
            AdminSection.VERIFICATION_REQUESTS -> loadVerRequests(scope, isLoadingVerReqs, viewModel, verRequests, verReqTab.value)
            AdminSection.DEPOSIT_METHODS -> loadDepositMethods(scope, isLoadingMethods, viewModel, depositMethods)
            AdminSection.DEPOSIT_REQUESTS -> loadDepositRequests(scope, isLoadingDepReqs, viewModel, depRequests, depReqTab.value)
            AdminSection.PAGE_SETTINGS ->
                viewModel.repository.getPageSettings().onSuccess { maxPagesPerUser.value = it.maxPagesPerUser.toString() }
            AdminSection.LEADERBOARD_SETTINGS ->
                viewModel.repository.getLeaderboardSettings().onSuccess { leaderboardLimit.value = it.userLimit.toString() }
        }
    }

    WalletList("Admin Panel", onBack) {
        // Chip order is AdminSection.entries order, so the tapped index maps straight back to a
        // section.
        item { ChoiceChips(AdminSection.entries.map { label(it.name) }, section.value.ordinal) { section.value = AdminSection.entries[it] } }
        // Only the four sections that have a loader have a loading flag. The rest map to null and
        // never show the spinner.
        val isLoading = when (section.value) {
            AdminSection.PACKAGES -> isLoadingPackages
            AdminSection.VERIFICATION_REQUESTS -> isLoadingVerReqs
            AdminSection.DEPOSIT_METHODS -> isLoadingMethods
            AdminSection.DEPOSIT_REQUESTS -> isLoadingDepReqs
            else -> null
        }
        // The spinner is its own item above the section's rows, and those rows stay visible while
        // the reload runs.
        if (isLoading?.value == true) item { CircularProgressIndicator() }
        when (section.value) {
            // Each pair is a server key and its current value; label turns "feed_show_text_posts"
            // into "Feed show text posts". A toggle only calls updateFeatureSetting, so the switch
            // moves only once featureSettings reports the new value.
            AdminSection.FEATURE_CONTROLS -> items(
                listOf(
                    "allow_page_creation" to features.allowPageCreation, "allow_login" to features.allowLogin,
                    "allow_registration" to features.allowRegistration, "allow_chat" to features.allowChat,
                    "allow_reels" to features.allowReels, "feed_show_text_posts" to features.feedShowTextPosts,
                    "feed_show_image_posts" to features.feedShowImagePosts, "feed_show_video_posts" to features.feedShowVideoPosts
                )
            ) { (key, on) -> SwitchRow(label(key), on) { viewModel.updateFeatureSetting(key, it) } }

            AdminSection.PACKAGES -> {
                item {
                    Column(verticalArrangement = Arrangement.spacedBy(8.dp)) {
                        // These switches change local state only; nothing is sent until Save
                        // Settings is tapped.
                        SwitchRow("ID card required", idCardRequired.value) { idCardRequired.value = it }
                        SwitchRow("Selfie required", selfieRequired.value) { selfieRequired.value = it }
                        StateField(graceDays, "Grace period (days)", KeyboardType.Number)
                        SoftPrimaryBlueButton("Save Settings", {
                            // A grace period that is not a whole number, such as "7d" or an empty
                            // field, is sent as -1.
                            scope.launch { saveVerificationSettings(viewModel, graceDays.value.toIntOrNull() ?: -1, context, idCardRequired, selfieRequired) }
                        })
                    }
                }
                item {
                    SoftPrimaryBlueButton("Add Package", {
                        // Clearing editingPackage and every package field gives the dialog an
                        // empty "Add Package" form.
                        editingPackage.value = null
                        listOf(pkgTitle, pkgDesc, pkgPrice, pkgDurationType, pkgDurationValue).forEach { it.value = "" }
                        showPackageDialog.value = true
                    })
                }
                items(packages.value) { pkg ->
                    AdminRow(pkg.title, "${taka(pkg.price)} • ${pkg.durationValue} ${pkg.durationType}", cardBg, cardBorder, onEdit = {
                        editingPackage.value = pkg
                        pkgTitle.value = pkg.title
                        pkgDesc.value = pkg.description.orEmpty()
                        pkgPrice.value = pkg.price.toString()
                        pkgDurationType.value = pkg.durationType
                        pkgDurationValue.value = pkg.durationValue.toString()
                        showPackageDialog.value = true
                    }) {
                        // The delete lambda is AdminRow's last argument. deletePackage gets the
                        // same states that loadPackagesAndSettings fills.
                        scope.launch { deletePackage(viewModel, pkg, context, scope, isLoadingPackages, packages, idCardRequired, selfieRequired, graceDays) }
                    }
                }
            }

            AdminSection.VERIFICATION_REQUESTS -> {
                // The tab chips come first, and picking one reloads the list with the new tab. The
                // chosen tab survives section switches because its state is remembered at screen
                // level.
                statusTabs(verReqTab) { loadVerRequests(scope, isLoadingVerReqs, viewModel, verRequests, verReqTab.value) }
                // verificationRequestItems gets the rejecting-id, reason and dialog-flag states
                // that the Reject Verification dialog below reads.
                verificationRequestItems(
                    verRequests.value, cardBg, cardBorder, scope, viewModel, context, rejectingVerReqId, rejectReasonText,
                    showRejectVerDialog, verReqTab, isLoadingVerReqs, verRequests
                )
            }

            AdminSection.DEPOSIT_METHODS -> {
                item {
                    SoftPrimaryBlueButton("Add Method", {
                        editingMethod.value = null
                        // Add clears every text field and defaults the new method to active.
                        listOf(methodName, methodNumber, methodImage, methodDesc).forEach { it.value = "" }
                        methodIsActive.value = true
                        showMethodDialog.value = true
                    })
                }
                items(depositMethods.value) { method ->
                    AdminRow(method.name, method.number + if (method.isActive == 1) "" else " • Inactive", cardBg, cardBorder, onEdit = {
                        editingMethod.value = method
                        methodName.value = method.name
                        methodNumber.value = method.number
                        methodImage.value = method.imageUrl.orEmpty()
                        methodDesc.value = method.description.orEmpty()
                        methodIsActive.value = method.isActive == 1
                        showMethodDialog.value = true
                    }) {
                        // deleteDepositMethod gets the loading flag and the list that
                        // loadDepositMethods fills.
                        scope.launch { deleteDepositMethod(viewModel, method, context, scope, isLoadingMethods, depositMethods) }
                    }
                }
            }

            AdminSection.DEPOSIT_REQUESTS -> {
                statusTabs(depReqTab) { loadDepositRequests(scope, isLoadingDepReqs, viewModel, depRequests, depReqTab.value) }
                // Uses the same wiring as the verification section, with the deposit reject
                // states.
                AdminPanelScreenDepositItem(
                    depRequests.value, cardBg, cardBorder, scope, viewModel, context, rejectingDepReqId, rejectDepReasonText,
                    showRejectDepDialog, depReqTab, isLoadingDepReqs, depRequests
                )
            }

            AdminSection.PAGE_SETTINGS -> item {
                // LimitSetting saves a value that is not a whole number as -1, and the reply's
                // message shows as a toast.
                LimitSetting(maxPagesPerUser, "Max pages per user") { scope.launch { toast(context, viewModel.repository.updatePageSettings(it)) } }
            }

            AdminSection.LEADERBOARD_SETTINGS -> item {
                // Follows the same flow as the page limit, against the leaderboard setting.
                LimitSetting(leaderboardLimit, "Leaderboard user limit") { scope.launch { toast(context, viewModel.repository.updateLeaderboardSettings(it)) } }
            }
        }
    }

    // The dialogs sit outside WalletList, so they overlay the list. Each one shows while its flag
    // is true, and Cancel or a tap outside clears that flag.
    if (showRejectDepDialog.value) {
        AdminDialog("Reject Deposit", "Reject", { showRejectDepDialog.value = false }, {
            scope.launch {
                // rejectDepositRequest gets the id, reason and flag, plus the tab, list and
                // loading states that loadDepositRequests needs.
                rejectDepositRequest(viewModel, context, rejectingDepReqId, rejectDepReasonText, showRejectDepDialog, depReqTab, scope, isLoadingDepReqs, depRequests)
            }
        }) { StateField(rejectDepReasonText, "Reason") }
    }
    if (showRejectVerDialog.value) {
        AdminDialog("Reject Verification", "Reject", { showRejectVerDialog.value = false }, {
            scope.launch {
                rejectVerificationRequest(viewModel, context, rejectingVerReqId, rejectReasonText, showRejectVerDialog, verReqTab, scope, isLoadingVerReqs, verRequests)
            }
        }) { StateField(rejectReasonText, "Reason") }
    }
    if (showMethodDialog.value) {
        // The confirm button does not close the dialog itself; showMethodDialog is passed on to
        // saveDepositMethod.
        AdminDialog(if (editingMethod.value == null) "Add Method" else "Edit Method", "Save", { showMethodDialog.value = false }, {
            scope.launch {
                saveDepositMethod(
                    viewModel, context, methodIsActive, editingMethod, methodName, methodNumber, methodImage, methodDesc, showMethodDialog,
                    scope, isLoadingMethods, depositMethods
                )
            }
        }) {
            StateField(methodName, "Name")
            StateField(methodNumber, "Number")
            StateField(methodImage, "Image URL")
            StateField(methodDesc, "Description")
            SwitchRow("Active", methodIsActive.value) { methodIsActive.value = it }
        }
    }
    if (showPackageDialog.value) {
        AdminDialog(if (editingPackage.value == null) "Add Package" else "Edit Package", "Save", { showPackageDialog.value = false }, {
            scope.launch {
                savePackage(
                    viewModel, pkgPrice.value.toDoubleOrNull() ?: -1.0, pkgDurationValue.value.toIntOrNull() ?: 0, context, editingPackage,
                    pkgTitle, pkgDesc, pkgDurationType, showPackageDialog, scope, isLoadingPackages, packages, idCardRequired, selfieRequired, graceDays
                )
            }
        }) {
            StateField(pkgTitle, "Title")
            StateField(pkgDesc, "Description")
            StateField(pkgPrice, "Price", KeyboardType.Decimal)
            StateField(pkgDurationType, "Duration type (day, month, year, lifetime)")
            StateField(pkgDurationValue, "Duration value", KeyboardType.Number)
        }
    }
}

private fun LazyListScope.statusTabs(tab: MutableState<String>, reload: () -> Unit) = item {
    // The tab is set before reload because the reload lambdas read tab.value; in the reverse order
    // they would fetch the old tab.
    ChoiceChips(requestTabs.map(::label), requestTabs.indexOf(tab.value)) {
        tab.value = requestTabs[it]
        reload()
    }
}

@Composable
private fun StateField(state: MutableState<String>, label: String, keyboardType: KeyboardType = KeyboardType.Text) =
    WalletField(state.value, { state.value = it }, label, keyboardType = keyboardType)

@Composable
private fun SwitchRow(label: String, checked: Boolean, onChange: (Boolean) -> Unit) {
    Row(
        Modifier.fillMaxWidth().toggleable(checked, onValueChange = onChange).padding(vertical = 4.dp),
        verticalAlignment = Alignment.CenterVertically
    ) {
        Text(label, color = SoftUITheme.textDark, fontSize = 15.sp, modifier = Modifier.weight(1f))
        Switch(checked = checked, onCheckedChange = null)
    }
}

@Composable
private fun LimitSetting(state: MutableState<String>, label: String, onSave: (Int) -> Unit) {
    Column(verticalArrangement = Arrangement.spacedBy(8.dp)) {
        StateField(state, label, KeyboardType.Number)
        // Empty or non-numeric input reaches onSave as -1.
        SoftPrimaryBlueButton("Save", { onSave(state.value.toIntOrNull() ?: -1) })
    }
}

@Composable
private fun AdminRow(title: String, subtitle: String, cardBg: Color, cardBorder: Color, onEdit: () -> Unit, onDelete: () -> Unit) {
    Row(
        Modifier.fillMaxWidth().background(cardBg, RoundedCornerShape(14.dp)).border(1.dp, cardBorder, RoundedCornerShape(14.dp)).padding(14.dp),
        verticalAlignment = Alignment.CenterVertically
    ) {
        // weight(1f) on the text column pushes Edit and Delete to the row's end.
        Column(Modifier.weight(1f)) {
            Text(title, color = SoftUITheme.textDark, fontSize = 15.sp, fontWeight = FontWeight.Bold)
            Text(subtitle, color = SoftUITheme.textSecondary, fontSize = 12.sp)
        }
        TextButton(onClick = onEdit) { Text("Edit") }
        TextButton(onClick = onDelete) { Text("Delete", color = Color(0xFFE53935)) }
    }
}

@Composable
private fun AdminDialog(title: String, confirm: String, onDismiss: () -> Unit, onConfirm: () -> Unit, content: @Composable ColumnScope.() -> Unit) {
    AlertDialog(
        onDismissRequest = onDismiss,
        title = { Text(title, fontWeight = FontWeight.Bold) },
        text = { Column(Modifier.verticalScroll(rememberScrollState()), verticalArrangement = Arrangement.spacedBy(8.dp), content = content) },
        confirmButton = { TextButton(onClick = onConfirm) { Text(confirm) } },
        dismissButton = { TextButton(onClick = onDismiss) { Text("Cancel") } }
    )
}
