/*
 * Keeps no ZombieLinkApi and calls the configureRetry member reached through the type name for
 * each retry configuration.
 */
package com.dalralix.gumyocho.playerdata.zombielink

import io.ktor.client.plugins.HttpRequestRetry

internal class ZombieLinkApiRetryConfigLambda : Function1<HttpRequestRetry.Configuration, Any?> {
    override fun invoke(p1: HttpRequestRetry.Configuration): Any? =
        ZombieLinkApi.configureRetry(p1)
}
