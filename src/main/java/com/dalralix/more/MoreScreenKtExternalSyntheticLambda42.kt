/*
 * Binds a MoreViewModel so that a no-argument call runs moreScreenLambda$42 on it.
 */
package com.dalralix.more

class MoreScreenKtExternalSyntheticLambda42(val viewModel: MoreViewModel) : Function0<Any?> {
    override fun invoke(): Any? {
        return `moreScreenLambda$42`(viewModel)
    }
}
