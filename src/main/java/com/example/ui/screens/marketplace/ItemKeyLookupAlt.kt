/*
 * Turns a per-item key function into a lookup by list index.
 */
package com.example.ui.screens.marketplace

private fun itemKeyAlt(key: (Any?) -> Any, list: List<Any?>): (Int) -> Any = { idx ->
    key(list[idx])
}
