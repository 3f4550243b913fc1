/*
 * Ignores the item and always returns null, whatever is passed.
 */
package com.example.ui.screens.history

internal object NullItemKey : (Any?) -> Any? {
    override fun invoke(item: Any?): Any? = null
}
