/*
 * Returns null for every item, so all items share one content type.
 */
package com.example.ui.screens.chats

object DefaultContentType : (Any?) -> Any? {
    override fun invoke(item: Any?): Any? = null
}
