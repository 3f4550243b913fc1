/*
 * Click action that fills the inquiry message state with a greeting built from the product's
 * seller name, the question text and the product title.
 */
package com.example.ui.screens.marketplace

import androidx.compose.runtime.MutableState
import com.example.data.model.MarketplaceProduct

internal class InquiryAction(
    private val prod: MarketplaceProduct,
    private val q: String,
    private val inquiryMessage: MutableState<String>
) : Function0<Unit> {
    override fun invoke() {
        inquiryMessage.value =
            "Hi " + prod.sellerName + ", " + q + " [" + prod.title + "]"
    }
}
