/*
 * Turns a per-item content-type function into a lookup by index.
 */
package com.example.ui.screens.marketplace

private fun itemType(contentType: (Any?) -> Any?, items: List<Any?>): (Int) -> Any? = { idx ->
    contentType(items[idx])
}
