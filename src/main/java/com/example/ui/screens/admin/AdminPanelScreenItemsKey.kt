/*
 * Turns a list index into the key that key returns for items[index].
 */
package com.example.ui.screens.admin

class AdminPanelScreenItemsKey(
    private val key: (item: Any?) -> Any,
    private val items: List<Any?>
) : (Int) -> Any {
    override fun invoke(index: Int): Any = key.invoke(items[index])
}
