/*
 * Has no state, calls ZombieLinkApi.configureDefaults through the type name, and returns whatever
 * that call gives.
 */
package com.dalralix.gumyocho.playerdata.zombielink

import io.ktor.client.plugins.DefaultRequest

internal class ZombieLinkApiDefaultRequestLambda : Function1<DefaultRequest.DefaultRequestBuilder, Any?> {
    override fun invoke(p1: DefaultRequest.DefaultRequestBuilder): Any? =
        ZombieLinkApi.configureDefaults(p1)
}
