package com.dalralix.uitheme

/**
 * Stateless singleton, so every use shares this one do-nothing action.
 */
private object MembershipPreview3 : () -> Unit {
    override fun invoke() {
        // no-op in the preview
    }
}
