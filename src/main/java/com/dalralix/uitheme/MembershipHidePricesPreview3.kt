package com.dalralix.uitheme

/**
 * Stateless singleton, so every use shares this one do-nothing action.
 */
private object MembershipHidePricesPreview3 : () -> Unit {
    override fun invoke() {
        // no-op in the preview
    }
}
