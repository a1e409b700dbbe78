/*
 * Fixes a flag when constructed, then passes that same flag and each HttpClientConfig it receives
 * to configureClientPrimary on the captured ZombieLinkApi.
 */
package com.dalralix.gumyocho.playerdata.zombielink

import io.ktor.client.HttpClientConfig

internal class ZombieLinkApiClientPrimaryLambda(private val flag: Boolean, private val api: ZombieLinkApi) : Function1<HttpClientConfig<*>, Any?> {
    override fun invoke(p1: HttpClientConfig<*>): Any? =
        api.configureClientPrimary(flag, p1)
}
