package com.example.ui.screens.wallet

import androidx.compose.foundation.layout.Row
import androidx.compose.material3.IconButton
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.platform.LocalClipboardManager
import androidx.compose.ui.text.AnnotatedString
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.unit.sp
import com.example.ui.components.SoftUITheme
import com.example.ui.viewmodel.MainViewModel

/** Send money to one of the deposit methods' numbers, then report the amount and the TrxID. */
@Composable
fun DepositScreen(viewModel: MainViewModel, onBack: () -> Unit) {
    val wallet by viewModel.wallet.collectAsState()
    LaunchedEffect(Unit) { viewModel.loadWallet() }
    val methods = wallet?.methods.orEmpty()
    var selected by remember { mutableIntStateOf(0) }
    val method = methods.getOrNull(selected)
    var amount by remember { mutableStateOf("") }
    var transactionId by remember { mutableStateOf("") }
    var error by remember { mutableStateOf<String?>(null) }
    var isLoading by remember { mutableStateOf(false) }
    val clipboard = LocalClipboardManager.current
    val singletons = `ComposableSingletons$DepositScreenKt`

    WalletFormScreen("Deposit", onBack, error, isLoading, "Submit Deposit Request", onSubmit = {
        method?.let {
            isLoading = true
            viewModel.submitDeposit(it, amount.toDoubleOrNull() ?: 0.0, transactionId.trim()) { result ->
                isLoading = false
                error = result.exceptionOrNull()?.message
                if (result.isSuccess) onBack()
            }
        }
    }) {
        ChoiceChips(methods.map { it.name }, selected) { selected = it }
        method?.let {
            Row(verticalAlignment = Alignment.CenterVertically) {
                Text("Send money to ${it.number}", color = SoftUITheme.textDark, fontWeight = FontWeight.Bold, fontSize = 15.sp)
                IconButton(onClick = { clipboard.setText(AnnotatedString(it.number)) }, content = singletons.copyNumberIcon)
            }
            it.description?.let { text -> Text(text, color = SoftUITheme.textSecondary, fontSize = 13.sp) }
        }
        WalletField(
            amount, { amount = it }, "Amount", singletons.currencySymbol, singletons.amountPlaceholder,
            { IconButton(onClick = { clipboard.setText(AnnotatedString(amount)) }, content = singletons.copyAmountIcon) },
            KeyboardType.Decimal
        )
        WalletField(transactionId, { transactionId = it }, "Transaction ID", singletons.transactionIdIcon, singletons.transactionIdPlaceholder)
    }
}
