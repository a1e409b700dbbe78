/*
 * Binds a MoreViewModel so that a no-argument call runs moreScreenLambda$4 on it.
 */
package com.dalralix.more

class MoreScreenKtExternalSyntheticLambda4(val viewModel: MoreViewModel) : Function0<Any?> {
    override fun invoke(): Any? {
        return `moreScreenLambda$4`(viewModel)
    }
}
