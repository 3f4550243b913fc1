/*
 * Maps a list index to its period option, then to that option's key.
 */
package com.example.ui.screens.dashboard

internal class DashboardListItemKey(
    private val key: (Any?) -> Any,
    private val items: List<TimePeriodOption>,
) : (Int) -> Any {
    override fun invoke(index: Int): Any = key(items[index])
}
