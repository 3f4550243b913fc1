/*
 * Looks up the item at an index and returns its content type.
 */
package com.example.ui.screens.dashboard

internal class DashboardGridItemType(
    private val contentType: (Any?) -> Any?,
    private val items: List<PremiumStatItem>,
) : (Int) -> Any? {
    override fun invoke(index: Int): Any? = contentType(items[index])
}
