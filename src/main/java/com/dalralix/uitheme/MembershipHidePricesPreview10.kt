package com.dalralix.uitheme

/**
 * Singleton String callback; the argument is accepted and always ignored.
 */
private object MembershipHidePricesPreview10 : (String) -> Unit {
    override fun invoke(it: String) {
        // no-op in the preview
    }
}
