/*
 * Forwards each BearerAuthConfig it receives, unchanged, to configureBearer on the captured
 * ZombieLinkApi and returns that call's result.
 */
package com.dalralix.gumyocho.playerdata.zombielink

import io.ktor.client.plugins.auth.providers.BearerAuthConfig

internal class ZombieLinkApiBearerLambda(private val api: ZombieLinkApi) : Function1<BearerAuthConfig, Any?> {
    override fun invoke(p1: BearerAuthConfig): Any? =
        api.configureBearer(p1)
}
