/*
 * Content-type function that returns null for any item passed in.
 */
package com.example.ui.screens.dashboard

internal object DashboardListDefaultContentType : (Any?) -> Nothing? {
    override fun invoke(item: Any?): Nothing? = null
}
