/*
 * Content-type function that ignores its argument and always returns null.
 */
package com.example.ui.screens.marketplace

private val NullContentTypeAlt: (Any?) -> Nothing? = { null }
