/*
 * Lets a lazy grid render dashboard items by index, passing each through GridContentItem.
 */
package com.example.ui.screens.dashboard

import androidx.compose.foundation.lazy.grid.LazyGridItemScope
import androidx.compose.runtime.Composable
import com.example.data.model.DashboardContentItem

internal class DashboardGridItemContent(private val items: List<DashboardContentItem>) {
    @Composable
    operator fun invoke(scope: LazyGridItemScope, index: Int) {
        // An index outside items throws, and scope goes unused.
        val item = items[index]
        GridContentItem(item)
    }
}
