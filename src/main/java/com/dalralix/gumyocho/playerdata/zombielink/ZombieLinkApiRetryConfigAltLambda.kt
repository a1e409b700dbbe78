/*
 * Unlike the static retry-config adapter, this one keeps a ZombieLinkApi and calls
 * configureRetryAlt on that instance.
 */
package com.dalralix.gumyocho.playerdata.zombielink

import io.ktor.client.plugins.HttpRequestRetry

internal class ZombieLinkApiRetryConfigAltLambda(private val api: ZombieLinkApi) : Function1<HttpRequestRetry.Configuration, Any?> {
    override fun invoke(p1: HttpRequestRetry.Configuration): Any? =
        api.configureRetryAlt(p1)
}
