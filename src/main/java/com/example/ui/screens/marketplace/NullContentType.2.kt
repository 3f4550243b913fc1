package com.example.ui.screens.marketplace

/**
 * Gives every item a null content type, so all items share one type.
 */
private val NullContentType: (Any?) -> Nothing? = { null }
