/*
 * Content-type function that returns null for any item it receives.
 */
package com.example.ui.screens.dashboard

internal object DashboardGridDefaultContentType : (Any?) -> Nothing? {
    override fun invoke(item: Any?): Nothing? = null
}
