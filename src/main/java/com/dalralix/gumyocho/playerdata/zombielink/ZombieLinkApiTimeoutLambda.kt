/*
 * Has no state and forwards each HttpTimeout capability configuration to
 * ZombieLinkApi.configureTimeout, returning its result.
 */
package com.dalralix.gumyocho.playerdata.zombielink

import io.ktor.client.plugins.HttpTimeout

internal class ZombieLinkApiTimeoutLambda : Function1<HttpTimeout.HttpTimeoutCapabilityConfiguration, Any?> {
    override fun invoke(p1: HttpTimeout.HttpTimeoutCapabilityConfiguration): Any? =
        ZombieLinkApi.configureTimeout(p1)
}
