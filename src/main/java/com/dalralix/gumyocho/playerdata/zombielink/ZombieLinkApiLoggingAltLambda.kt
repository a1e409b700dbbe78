/*
 * Has no fields and forwards each Logging.Config to ZombieLinkApi.configureLoggingAlt, so its
 * instances are interchangeable.
 */
package com.dalralix.gumyocho.playerdata.zombielink

import io.ktor.client.plugins.logging.Logging

internal class ZombieLinkApiLoggingAltLambda : Function1<Logging.Config, Any?> {
    override fun invoke(p1: Logging.Config): Any? =
        ZombieLinkApi.configureLoggingAlt(p1)
}
