/*
 * Binds a MoreViewModel so that a no-argument call runs moreScreenLambda$41 on it.
 */
package com.dalralix.more

class MoreScreenKtExternalSyntheticLambda41(val viewModel: MoreViewModel) : Function0<Any?> {
    override fun invoke(): Any? {
        return `moreScreenLambda$41`(viewModel)
    }
}
