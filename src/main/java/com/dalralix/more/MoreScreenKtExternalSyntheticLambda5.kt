/*
 * Binds a MoreViewModel, and each NcsChannelType it receives goes with that view model to
 * moreScreenLambda$5.
 */
package com.dalralix.more

import com.dalralix.models.NcsChannelType

class MoreScreenKtExternalSyntheticLambda5(val viewModel: MoreViewModel) : Function1<NcsChannelType, Any?> {
    override fun invoke(type: NcsChannelType): Any? {
        return `moreScreenLambda$5`(viewModel, type)
    }
}
