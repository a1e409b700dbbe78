/*
 * Has the same shape as the primary client adapter but calls configureClientSecondary, passing the
 * fixed flag and each HttpClientConfig.
 */
package com.dalralix.gumyocho.playerdata.zombielink

import io.ktor.client.HttpClientConfig

internal class ZombieLinkApiClientSecondaryLambda(private val flag: Boolean, private val api: ZombieLinkApi) : Function1<HttpClientConfig<*>, Any?> {
    override fun invoke(p1: HttpClientConfig<*>): Any? =
        api.configureClientSecondary(flag, p1)
}
