package com.example.ui.screens.marketplace

import android.content.Context
import androidx.compose.foundation.lazy.grid.LazyGridItemScope
import androidx.compose.runtime.Composer
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.runtime.isTraceInProgress
import androidx.compose.runtime.sourceInformation
import androidx.compose.runtime.sourceInformationMarkerEnd
import androidx.compose.runtime.sourceInformationMarkerStart
import androidx.compose.runtime.traceEventEnd
import androidx.compose.runtime.traceEventStart
import androidx.compose.ui.graphics.Brush
import com.example.data.model.MarketplaceProduct
import com.example.ui.viewmodel.MainViewModel

/**
 * Item content of the products grid: draws a product card for each product.
 */
class MarketplaceItemContent(
    private val items: List<MarketplaceProduct>,
    private val cardBg: Long,
    private val cardBorderBrush: Brush,
    private val viewModel: MainViewModel,
    private val context: Context,
    private val isDarkModeDelegate: State<Boolean>,
    private val selectedProductDelegate: MutableState<MarketplaceProduct?>
) : Function4<LazyGridItemScope, Int, Composer, Int, Unit> {
    /**
     * Draws the card for items[index]. The whole slot is skipped when the grid reports the same
     * receiver and index.
     */
    override fun invoke(
        this_items: LazyGridItemScope,
        index: Int,
        composer: Composer,
        changed: Int
    ) {
        sourceInformation(composer, "C464@19670L22:LazyGridDsl.kt#7791vq")
        var changed = changed
        // If the caller left these bits unset, ask the composer: 4 marks the receiver changed, 2
        // unchanged.
        if (changed and 6 == 0) changed =
            changed or (if (composer.changed(this_items)) 4 else 2)
        // The same for index: 32 marks it changed, 16 unchanged.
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
                699646206,
                changed,
                -1,
                "androidx.compose.foundation.lazy.grid.items.<anonymous> (LazyGridDsl.kt:464)"
            )
        }
        // Throws if index is outside items, so the grid's item count must equal items.size.
        val product = items[index]
        composer.startReplaceGroup(-2088677933)
        sourceInformation(
            composer,
            "C*517@23767L26,518@23828L205,512@23527L528:MarketplaceScreen.kt#hsn863"
        )
        val darkMode = isDarkMode(isDarkModeDelegate)
        // Click handlers are remembered and rebuilt only when their inputs change
        sourceInformationMarkerStart(composer, -483011526, "CC(remember):MarketplaceScreen.kt#9igjgp")
        // Rebuilt when the product differs or on first composition, when the slot still holds
        // Composer.Empty.
        val selectChanged = composer.changed(product)
        var onSelect = composer.rememberedValue()
        if (selectChanged || onSelect === Composer.Empty) {
            onSelect = ProductSelectLambda(product, selectedProductDelegate)
            composer.updateRememberedValue(onSelect)
        }
        sourceInformationMarkerEnd(composer)
        sourceInformationMarkerStart(composer, -483009395, "CC(remember):MarketplaceScreen.kt#9igjgp")
        // The non-short-circuit or makes every changed() call run and record its input each time.
        val openChanged = composer.changedInstance(viewModel) or composer.changed(product) or
            composer.changedInstance(context)
        var onOpen = composer.rememberedValue()
        if (openChanged || onOpen === Composer.Empty) {
            onOpen = ProductOpenLambda(viewModel, product, context)
            composer.updateRememberedValue(onOpen)
        }
        sourceInformationMarkerEnd(composer)
        // Passing 0 leaves the card to compare its own arguments.
        _accessProductGridCard_OadGlvw(
            product = product,
            cardBg = cardBg,
            cardBorderBrush = cardBorderBrush,
            isDarkMode = darkMode,
            onSelect = onSelect as () -> Unit,
            onOpen = onOpen as () -> Unit,
            composer = composer,
            changed = 0,
            changed1 = 0
        )
        composer.endReplaceGroup()
        if (isTraceInProgress()) {
            traceEventEnd()
        }
    }
}
