/*
 * Function object that returns null as the key for any item.
 */
package com.example.ui.screens.saved

private object DefaultItemKey : (Any?) -> Any? {
    override fun invoke(item: Any?): Any? = null
}
