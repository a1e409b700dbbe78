/*
 * Binds a MoreViewModel so that a no-argument call runs moreScreenLambda$43 on it.
 */
package com.dalralix.more

class MoreScreenKtExternalSyntheticLambda43(val viewModel: MoreViewModel) : Function0<Any?> {
    override fun invoke(): Any? {
        return `moreScreenLambda$43`(viewModel)
    }
}
