/*
 * Binds a MoreViewModel, and each Boolean it receives goes with that view model to
 * moreScreenLambda$6.
 */
package com.dalralix.more

class MoreScreenKtExternalSyntheticLambda6(val viewModel: MoreViewModel) : Function1<Boolean, Any?> {
    override fun invoke(value: Boolean): Any? {
        return `moreScreenLambda$6`(viewModel, value)
    }
}
