package com.example.ui.screens.wallet

import androidx.compose.runtime.isTraceInProgress
import androidx.compose.runtime.sourceInformation
import androidx.compose.runtime.sourceInformationMarkerEnd
import androidx.compose.runtime.sourceInformationMarkerStart
import androidx.compose.runtime.traceEventEnd
import androidx.compose.runtime.traceEventStart
import androidx.compose.ui.graphics.Color

/**
 * Draws one list row, where p2 indexes items and every entry must be a RequestDisplayItem.
 */
internal class WalletItems106RequestRow12(
    private val items: List<Any>,
    private val isDark: Boolean,
    private val cardBorder: Color,
    private val selectedRejectionItem: androidx.compose.runtime.MutableState<RequestDisplayItem?>,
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
        // Both bits are clear when the caller left the scope's change state open, so the composer
        // is asked and 0b0100 (changed) or 0b0010 (unchanged) is recorded.
        if ((p4 and 0b0110) == 0) {
            p4 = p4 or if (p3.changed(p1)) 0b0100 else 0b0010
        }
        // The index gets the same treatment: 0b0010_0000 means changed and 0b0001_0000 means
        // unchanged.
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
            val item = items[p2] as RequestDisplayItem
            // The group opened here must be closed by endReplaceGroup before tracing ends.
            p3.startReplaceGroup(key = 1349281533)
            sourceInformation(
                composer = p3,
                sourceInformation = "C*792@38523L30,787@38195L392:WalletScreen.kt#2f4uzb",
            )
            // The surface color depends only on isDark and is rebuilt on every pass.
            val cardSurface = Color(if (isDark) 0xFF262B36 else 0xFFF8FAFC)
            val cardBorderColor = cardBorder
            sourceInformationMarkerStart(
                composer = p3,
                key = -649201316,
                sourceInformation = "CC(remember):WalletScreen.kt#9igjgp",
            )
            // The rejection callback is created once and reused across recompositions.
            val rememberedValue: Any? = p3.rememberedValue()
            // Only the first composition of this slot builds a selector. Later passes reuse it, so
            // it keeps the state object it first received.
            val tmp = if (rememberedValue == androidx.compose.runtime.Composer.Companion.Empty) {
                val value: Any = RejectionSelectorC(selectedRejectionItem)
                p3.updateRememberedValue(value)
                value
            } else {
                rememberedValue
            }
            val onReject: Function1<RequestDisplayItem, Unit> = tmp as Function1<RequestDisplayItem, Unit>
            sourceInformationMarkerEnd(composer = p3)
            RequestRowCard(
                item = item,
                isDark = isDark,
                cardSurface = cardSurface,
                cardBorder = cardBorderColor,
                onReject = onReject,
                composer = p3,
                changed = 24576,
            )
            p3.endReplaceGroup()
            if (isTraceInProgress()) {
                traceEventEnd()
            }
        } else {
            // Nothing changed and skipping is allowed, so the earlier output for this row stays as
            // it is.
            p3.skipToGroupEnd()
        }
    }
}
