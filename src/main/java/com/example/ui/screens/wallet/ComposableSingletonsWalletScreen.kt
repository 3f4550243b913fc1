/*
 * Provides fixed composable lambdas for the wallet screen: an empty lazy-list item, a title row
 * labelled Rejection Reason, and Dismiss label text. Their receiver types differ. bottomSpacer
 * needs a LazyItemScope and dismissButtonText needs a RowScope, so each can only be passed where
 * that scope is supplied. rejectionReasonTitle needs no receiver. None reads state, so each
 * renders identically on every call.
 */
package com.example.ui.screens.wallet

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Info
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import com.example.ui.components.SoftUITheme

object `ComposableSingletons$WalletScreenKt` {

    /**
     * Occupies one lazy-list item of 24.dp empty height and draws nothing visible.
     */
    internal val bottomSpacer: @Composable LazyItemScope.() -> Unit = {
        Spacer(modifier = Modifier.height(24.dp))
    }

    internal val rejectionReasonTitle: @Composable () -> Unit = {
        Row(
            verticalAlignment = Alignment.CenterVertically,
            horizontalArrangement = Arrangement.Start
        ) {
            Icon(
                imageVector = Icons.Default.Info,
                contentDescription = "Rejection Reason",
                tint = Color(0xFFDC2626),
                modifier = Modifier.size(24.dp)
            )
            // The 8.dp gap separates icon from text, and the row's vertical centring lines the
            // 24.dp icon up with the 18.sp text.
            Spacer(modifier = Modifier.width(8.dp))
            // The text colour comes from SoftUITheme.textDark, so it follows that shared value,
            // while the icon tint stays a fixed literal.
            Text(
                text = "Rejection Reason",
                fontWeight = FontWeight.Bold,
                color = SoftUITheme.textDark,
                fontSize = 18.sp
            )
        }
    }

    /**
     * Declared with a RowScope receiver, which matches the content lambda that Material 3 Button
     * and TextButton take. The body uses no RowScope member.
     */
    internal val dismissButtonText: @Composable RowScope.() -> Unit = {
        Text(
            text = "Dismiss",
            color = Color(0xFF0866FF),
            fontWeight = FontWeight.Bold
        )
    }
}
