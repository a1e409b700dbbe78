package com.dalralix.zombiesrunclient.testScreen

import com.dalralix.models.NcsChannelType

/**
 * Holds no state, so one instance can turn any NcsChannelType into the result of
 * NcsChannelTypeAsLabel$lambda$47.
 */
class TestFragmentKtExternalSyntheticLambda29 : (NcsChannelType) -> Any? {
    override fun invoke(type: NcsChannelType): Any? {
        return `NcsChannelTypeAsLabel$lambda$47`(type)
    }
}
