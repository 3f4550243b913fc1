/*
 * Holds fixed composable lambdas for the deposit form: a currency prefix, an amount hint, two copy
 * icons, a transaction ID hint and a leading icon. Each is a val on a singleton object, so every
 * caller gets the same lambda instance rather than a new one on each call. None takes parameters
 * or reads state, so each one draws the same content every time it runs.
 */
package com.example.ui.screens.wallet

import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.ContentCopy
import androidx.compose.material.icons.filled.Pin
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

object `ComposableSingletons$DepositScreenKt` {

    /**
     * Currency symbol with 12.dp start padding, styled the same as currencySymbol in
     * ComposableSingletons$WithdrawScreenKt; change both together.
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
     * Shows the fixed hint 500 with default text styling, unlike the styled currencySymbol above;
     * the withdraw singletons hold an identical amountPlaceholder that does not change with this
     * one.
     */
    internal val amountPlaceholder: @Composable () -> Unit = {
        Text("500")
    }

    /**
     * Uses the same icon and 18.dp size as copyAmountIcon. Only the content description and tint
     * differ, which lets screen readers tell the two copy actions apart.
     */
    internal val copyNumberIcon: @Composable () -> Unit = {
        Icon(
            imageVector = Icons.Default.ContentCopy,
            contentDescription = "Copy Number",
            tint = Color(0xFF0866FF),
            modifier = Modifier.size(18.dp)
        )
    }

    internal val copyAmountIcon: @Composable () -> Unit = {
        Icon(
            imageVector = Icons.Default.ContentCopy,
            contentDescription = "Copy Amount",
            tint = Color(0xFF2E7D32),
            modifier = Modifier.size(18.dp)
        )
    }

    internal val transactionIdPlaceholder: @Composable () -> Unit = {
        Text("e.g. 9J4K2L8M1")
    }

    /**
     * The content description is null, so accessibility services treat this icon as decorative and
     * skip it.
     */
    internal val transactionIdIcon: @Composable () -> Unit = {
        Icon(
            imageVector = Icons.Default.Pin,
            contentDescription = null
        )
    }
}
