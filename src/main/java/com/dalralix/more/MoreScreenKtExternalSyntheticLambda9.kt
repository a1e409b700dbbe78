/*
 * Captures one NcsChannelType, and a call with no arguments hands it to
 * moreScreenLambda$9$lambda$29.
 */
package com.dalralix.more

import com.dalralix.models.NcsChannelType

class MoreScreenKtExternalSyntheticLambda9(val type: NcsChannelType) : Function0<Any?> {
    override fun invoke(): Any? {
        return `moreScreenLambda$9$lambda$29`(type)
    }
}
