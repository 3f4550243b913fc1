package com.example.ui.screens.wallet

import androidx.compose.runtime.isTraceInProgress
import androidx.compose.runtime.sourceInformation
import androidx.compose.runtime.traceEventEnd
import androidx.compose.runtime.traceEventStart
import androidx.compose.ui.graphics.Color
import com.example.data.model.WalletTransactionItem

/**
 * Draws one transaction row, where p2 indexes items and every entry must be a
 * WalletTransactionItem.
 */
internal class WalletItems106TransactionRow8(
    private val items: List<Any>,
    private val isDark: Boolean,
    private val cardBorder: Color,
) : Function4<androidx.compose.foundation.lazy.LazyItemScope, Int, androidx.compose.runtime.Composer, Int, Unit> {
    override fun invoke(
        p1: androidx.compose.foundation.lazy.LazyItemScope,
        p2: Int,
        p3: androidx.compose.runtime.Composer,
        p4: Int,
    ) {
        var p4 = p4
        sourceInformation(
            p3,
            "C152@7074L22:LazyDsl.kt#428nma",
        )
        // If the caller left the scope's state open, ask the composer and record whether it
        // changed.
        if ((p4 and 0b0110) == 0) {
            p4 = p4 or if (p3.changed(p1)) 0b0100 else 0b0010
        }
        // The index gets the same check, so a moved or reused slot still recomposes.
        if ((p4 and 0b0011_0000) == 0) {
            p4 = p4 or if (p3.changed(value = p2)) 0b0010_0000 else 0b0001_0000
        }
        // Recompose unless both the scope and the index are known to be unchanged.
        if ((p4 and 0b1001_0011) != 0b1001_0010 || !p3.skipping) {
            if (isTraceInProgress()) {
                traceEventStart(
                    key = -632812321,
                    dirty1 = p4,
                    dirty2 = -1,
                    info = "androidx.compose.foundation.lazy.items.<anonymous> (LazyDsl.kt:152)",
                )
            }
            // This throws if p2 is out of range or the entry is of another type.
            val item = items[p2] as WalletTransactionItem
            // This stays balanced with endReplaceGroup below on every path that enters this
            // branch.
            p3.startReplaceGroup(key = 317740423)
            sourceInformation(
                composer = p3,
                sourceInformation = "C*778@37731L310:WalletScreen.kt#2f4uzb",
            )
            TransactionRowItem(
                item = item,
                isDark = isDark,
                cardSurface = Color(if (isDark) 0xFF262B36 else 0xFFF8FAFC),
                cardBorder = cardBorder,
                composer = p3,
                changed = 0,
            )
            p3.endReplaceGroup()
            if (isTraceInProgress()) {
                traceEventEnd()
            }
        } else {
            // With no change and skipping allowed, the earlier row output is kept.
            p3.skipToGroupEnd()
        }
    }
}
