/*
 * Binds a MoreViewModel so that a no-argument call runs moreScreenLambda$44 on it.
 */
package com.dalralix.more

class MoreScreenKtExternalSyntheticLambda44(val viewModel: MoreViewModel) : Function0<Any?> {
    override fun invoke(): Any? {
        return `moreScreenLambda$44`(viewModel)
    }
}
