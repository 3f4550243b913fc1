/*
 * Holds fixed composable lambdas for the withdrawal form: a back-arrow icon, a currency prefix,
 * and hint texts for amount, account holder name and account number. Each is a val on a singleton
 * object, shared by every caller. None takes parameters or reads state.
 */
package com.example.ui.screens.wallet

import androidx.compose.foundation.layout.padding
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.ArrowBack
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import com.example.ui.components.SoftUITheme

object `ComposableSingletons$WithdrawScreenKt` {

    /**
     * Uses the auto-mirrored arrow, so it flips direction in right-to-left layouts. Its tint
     * follows SoftUITheme.textDark rather than a fixed colour.
     */
    internal val backIcon: @Composable () -> Unit = {
        Icon(
            imageVector = Icons.AutoMirrored.Filled.ArrowBack,
            contentDescription = "Back",
            tint = SoftUITheme.textDark
        )
    }

    /**
     * Same styling as currencySymbol in ComposableSingletons$DepositScreenKt; keep the two in
     * step.
     */
    internal val currencySymbol: @Composable () -> Unit = {
        Text(
            text = "৳",
            color = Color(0xFF0866FF),
            fontWeight = FontWeight.Bold,
            fontSize = 20.sp,
            modifier = Modifier.padding(start = 12.dp)
        )
    }

    /**
     * Matches amountPlaceholder in the deposit singletons; edit both to keep the hints the same.
     */
    internal val amountPlaceholder: @Composable () -> Unit = {
        Text("500")
    }

    internal val accountNamePlaceholder: @Composable () -> Unit = {
        Text("Enter your account holder name")
    }

    /**
     * These lambdas only display hint text; nothing here checks what the user types into the
     * field.
     */
    internal val accountNumberPlaceholder: @Composable () -> Unit = {
        Text("e.g. 017XXXXXXXX or Bank A/C")
    }
}
