/*
 * Forwards each UserAgent.Config to configureUserAgent on the captured ZombieLinkApi, apart from
 * the Alt variant.
 */
package com.dalralix.gumyocho.playerdata.zombielink

import io.ktor.client.plugins.UserAgent

internal class ZombieLinkApiUserAgentLambda(private val api: ZombieLinkApi) : Function1<UserAgent.Config, Any?> {
    override fun invoke(p1: UserAgent.Config): Any? =
        api.configureUserAgent(p1)
}
