/*
 * Fixes a key so that a single Boolean reaches moreScreenLambda$7 together with the two-argument
 * callback and that key.
 */
package com.dalralix.more

class MoreScreenKtExternalSyntheticLambda7(val onCheckedChange: Function2<*, *, *>, val key: String) : Function1<Boolean, Any?> {
    override fun invoke(value: Boolean): Any? {
        return `moreScreenLambda$7`(onCheckedChange, key, value)
    }
}
