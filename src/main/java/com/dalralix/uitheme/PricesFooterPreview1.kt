package com.dalralix.uitheme

/**
 * Singleton String callback that ignores its argument and returns nothing.
 */
private object PricesFooterPreview1 : (String) -> Unit {
    override fun invoke(it: String) {
        // no-op in the preview
    }
}
