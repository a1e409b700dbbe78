/*
 * Adapts an Auth configuration block into a call to configureAuth on the captured ZombieLinkApi.
 */
package com.dalralix.gumyocho.playerdata.zombielink

import io.ktor.client.plugins.auth.Auth

internal class ZombieLinkApiAuthLambda(private val api: ZombieLinkApi) : Function1<Auth, Any?> {
    override fun invoke(p1: Auth): Any? =
        api.configureAuth(p1)
}
