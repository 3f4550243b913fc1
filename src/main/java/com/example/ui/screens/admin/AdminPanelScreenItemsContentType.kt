/*
 * Turns a list index into a content type by applying contentType to items[index].
 */
package com.example.ui.screens.admin

class AdminPanelScreenItemsContentType(
    private val contentType: (item: Any?) -> Any?,
    private val items: List<Any?>
) : (Int) -> Any? {
    override fun invoke(index: Int): Any? = contentType(items[index])
}
