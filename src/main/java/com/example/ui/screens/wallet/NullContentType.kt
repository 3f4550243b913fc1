/*
 * Ignores the item it is given and always returns null.
 */
package com.example.ui.screens.wallet

private object NullContentType : (Any?) -> Any? {
    override fun invoke(item: Any?) = null
}
