package com.example.ui.screens.dashboard

/**
 * Gives null for every item, so all items share one content type.
 */
internal object DashboardListDefaultContentType : (Any?) -> Nothing? {
    override fun invoke(p1: Any?): Nothing? = null
}
