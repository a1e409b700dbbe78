/*
 * Binds a MoreViewModel so that a no-argument call runs moreScreenLambda$40 on it.
 */
package com.dalralix.more

class MoreScreenKtExternalSyntheticLambda40(val viewModel: MoreViewModel) : Function0<Any?> {
    override fun invoke(): Any? {
        return `moreScreenLambda$40`(viewModel)
    }
}
