/*
 * Maps a grid index to its item, then to that item's key.
 */
package com.example.ui.screens.dashboard

internal class DashboardGridItemKey(
    private val key: (Any?) -> Any,
    private val items: List<PremiumStatItem>,
) : (Int) -> Any {
    override fun invoke(index: Int): Any = key(items[index])
}
