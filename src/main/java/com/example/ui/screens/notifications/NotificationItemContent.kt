package com.example.ui.screens.notifications

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composer
import androidx.compose.runtime.isTraceInProgress
import androidx.compose.runtime.sourceInformation
import androidx.compose.runtime.sourceInformationMarkerEnd
import androidx.compose.runtime.sourceInformationMarkerStart
import androidx.compose.runtime.traceEventEnd
import androidx.compose.runtime.traceEventStart
import com.example.data.model.FlikataNotification
import com.example.ui.viewmodel.MainViewModel

/**
 * Item content of the notifications list: draws a notification card for each notification.
 */
class NotificationItemContent(
    private val items: List<FlikataNotification>,
    private val viewModel: MainViewModel
) : Function4<LazyItemScope, Int, Composer, Int, Unit> {
    /**
     * Draws the card for items[index]. The whole slot is skipped when the list reports the same
     * receiver and index.
     */
    override fun invoke(
        this_items: LazyItemScope,
        index: Int,
        composer: Composer,
        changed: Int
    ) {
        sourceInformation(composer, "C152@7074L22:LazyDsl.kt#428nma")
        var changed = changed
        // If the caller left these bits unset, ask the composer: 4 marks the receiver changed, 2
        // unchanged. 32 and 16 do the same for index.
        if (changed and 6 == 0) changed =
            changed or (if (composer.changed(this_items)) 4 else 2)
        if (changed and 48 == 0) changed =
            changed or (if (composer.changed(index)) 32 else 16)
        // Skip only when both inputs read unchanged and the force bit is clear. Under mask 147,
        // 146 is that state.
        if (changed and 147 == 146 && composer.skipping) {
            composer.skipToGroupEnd()
            return
        }
        if (isTraceInProgress()) {
            traceEventStart(
                -632812321,
                changed,
                -1,
                "androidx.compose.foundation.lazy.items.<anonymous> (LazyDsl.kt:152)"
            )
        }
        // Throws if index is outside items, so the list's item count must equal items.size.
        val notif = items[index]
        composer.startReplaceGroup(-1241474161)
        sourceInformation(
            composer,
            "C*396@19806L46,397@19898L42,394@19686L280:NotificationScreen.kt#j3r4ug"
        )
        // Actions are remembered and rebuilt only when their inputs change
        sourceInformationMarkerStart(composer, 1761071370, "CC(remember):NotificationScreen.kt#9igjgp")
        // The non-short-circuit or makes both changed() calls run and record their inputs every
        // time.
        val readChanged = composer.changedInstance(viewModel) or composer.changed(notif)
        var onRead = composer.rememberedValue()
        if (readChanged || onRead === Composer.Empty) {
            onRead = MarkNotificationReadAction(viewModel, notif)
            composer.updateRememberedValue(onRead)
        }
        sourceInformationMarkerEnd(composer)
        sourceInformationMarkerStart(composer, 1761074310, "CC(remember):NotificationScreen.kt#9igjgp")
        val deleteChanged = composer.changedInstance(viewModel) or composer.changed(notif)
        var onDelete = composer.rememberedValue()
        if (deleteChanged || onDelete === Composer.Empty) {
            onDelete = DeleteNotificationAction(viewModel, notif)
            composer.updateRememberedValue(onDelete)
        }
        sourceInformationMarkerEnd(composer)
        NeumorphicNotificationCard(notif, onRead as () -> Unit, onDelete as () -> Unit, composer, 0)
        composer.endReplaceGroup()
        if (isTraceInProgress()) {
            traceEventEnd()
        }
    }
}
