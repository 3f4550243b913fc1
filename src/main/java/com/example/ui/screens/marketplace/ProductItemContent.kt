/*
 * Draws one clickable, rounded slot label in a lazy list, using the string at the given index in
 * items. Its colors follow the shared dark-mode state, which is read during composition, so a
 * change to that state redraws the slot. A click runs an InquiryAction built from the product, the
 * slot text and the shared inquiry message state.
 */
package com.example.ui.screens.marketplace

import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.example.data.model.MarketplaceProduct
import com.example.ui.components.SoftUITheme

class ProductItemContent(
    private val items: List<String>, private val inquiryMessage: MutableState<String>,
    private val product: MarketplaceProduct, private val isDarkMode: State<Boolean>
) {
    @Composable
    operator fun invoke(scope: LazyItemScope, index: Int) {
        // The index must be within the bounds of items, because an out-of-range index throws from
        // the list lookup.
        val slot = items[index]
        // The click handler is rebuilt only when the message state, product or slot changes
        val onSlotClick = remember(inquiryMessage, product, slot) { InquiryAction(product, slot, inquiryMessage) }
        // The clip comes before the background and clickable, so the fill and the click ripple
        // both stay inside the rounded corners. The padding comes last, so the whole padded area
        // responds to clicks.
        Box(
            modifier = Modifier
                .clip(RoundedCornerShape(16.dp))
                .background(if (isDarkMode.value) Color(0xFF1E2128) else Color(0xFFF1F5F9))
                .border(1.dp, if (isDarkMode.value) Color(0x33FFFFFF) else Color(0x33A0C0E8), RoundedCornerShape(16.dp))
                .clickable(onClick = onSlotClick)
                .padding(horizontal = 10.dp, vertical = 5.dp)
        ) {
            Text(text = slot, color = SoftUITheme.primaryBlue, fontSize = 11.5.sp, fontWeight = FontWeight.SemiBold)
        }
    }
}
