/*
 * A content-type function that returns null for every item it is given.
 */
package com.example.ui.screens.marketplace

object NullContentType : (Any?) -> Any? {
    override fun invoke(item: Any?) = null
}
