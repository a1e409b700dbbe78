/*
 * Provides a file-private singleton callback with no arguments that does nothing when invoked.
 */
package com.dalralix.uitheme

private object MembershipPricingSchemasList1_1 : () -> Unit {
    override fun invoke() {
        // no-op
    }
}
