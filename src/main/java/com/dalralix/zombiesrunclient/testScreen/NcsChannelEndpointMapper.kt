/*
 * Maps a channel type to its endpoint by reading the enum's endpoint property, matching the mapper
 * parameter that changeNcsEndpoint expects.
 */
package com.dalralix.zombiesrunclient.testScreen

import com.dalralix.gumyocho.content.ncs.network.NcsEndpoint
import com.dalralix.models.NcsChannelType

data object NcsChannelEndpointMapper : (NcsChannelType) -> NcsEndpoint {
    override fun invoke(ncsChannelType: NcsChannelType): NcsEndpoint {
        return ncsChannelType.endpoint
    }
}
