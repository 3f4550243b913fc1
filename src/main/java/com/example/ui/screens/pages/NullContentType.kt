package com.example.ui.screens.pages

// Content type used for list items when none is given.
internal object NullContentType : Function1<Any?, Any?> {
    /**
     * Every item maps to null, so all items share one content type.
     */
    override fun invoke(item: Any?): Any? {
        return null
    }
}
