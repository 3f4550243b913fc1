package com.example.ui.screens.marketplace

/**
 * Maps a position to the key of the item there. An idx outside the list throws.
 */
private fun itemKey(key: (Any?) -> Any, list: List<Any?>): (Int) -> Any = { idx ->
    key(list[idx])
}
