package com.example.ui.screens.wallet

import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.unit.sp
import com.example.ui.components.SoftUITheme
import com.example.ui.viewmodel.MainViewModel

/** Ask for a payout through one of the withdraw methods, within its limits and the balance. */
@Composable
fun WithdrawScreen(viewModel: MainViewModel, onBack: () -> Unit) {
    val wallet by viewModel.wallet.collectAsState()
    // With the key Unit, the load runs once when the screen enters composition, not on each
    // recomposition.
    LaunchedEffect(Unit) { viewModel.loadWallet() }
    val methods = wallet?.withdrawMethods.orEmpty()
    var selected by remember { mutableIntStateOf(0) }
    // method stays null while methods is empty or selected is past its end, as before the wallet
    // loads. Submit then does nothing.
    val method = methods.getOrNull(selected)
    var amount by remember { mutableStateOf("") }
    var accountName by remember { mutableStateOf("") }
    var accountNumber by remember { mutableStateOf("") }
    var error by remember { mutableStateOf<String?>(null) }
    var isLoading by remember { mutableStateOf(false) }
    val singletons = `ComposableSingletons$WithdrawScreenKt`

    WalletFormScreen("Withdraw", onBack, error, isLoading, "Submit Withdraw Request", onSubmit = {
        method?.let {
            // isLoading is cleared only in the callback, so it stays true until the view model
            // answers.
            isLoading = true
            // Amount text that does not parse, such as "" or "1,000", is sent as 0.0. The two
            // account fields are trimmed first.
            viewModel.submitWithdraw(it, amount.toDoubleOrNull() ?: 0.0, accountName.trim(), accountNumber.trim()) { result ->
                isLoading = false
                // On success exceptionOrNull is null, so this also clears an earlier error.
                error = result.exceptionOrNull()?.message
                if (result.isSuccess) onBack()
            }
        }
    }) {
        Text("Available Balance: ${taka(wallet?.walletBalance ?: 0.0)}", color = SoftUITheme.textDark, fontSize = 15.sp)
        ChoiceChips(methods.map { it.name }, selected) { selected = it }
        method?.let { Text("Min ${taka(it.minAmount)} • Max ${taka(it.maxAmount)}", color = SoftUITheme.textSecondary, fontSize = 13.sp) }
        WalletField(amount, { amount = it }, "Amount", singletons.currencySymbol, singletons.amountPlaceholder, keyboardType = KeyboardType.Decimal)
        WalletField(accountName, { accountName = it }, "Account Name", placeholder = singletons.accountNamePlaceholder)
        WalletField(accountNumber, { accountNumber = it }, "Account Number", placeholder = singletons.accountNumberPlaceholder)
    }
}
