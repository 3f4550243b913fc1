/*
 * Looks up the period option at an index and returns its content type.
 */
package com.example.ui.screens.dashboard

internal class DashboardListItemType(
    private val contentType: (Any?) -> Any?,
    private val items: List<TimePeriodOption>,
) : (Int) -> Any? {
    override fun invoke(index: Int): Any? = contentType(items[index])
}
