/*
 * Passes each ContentNegotiation configuration block straight to configureContent on the captured
 * ZombieLinkApi and returns its result.
 */
package com.dalralix.gumyocho.playerdata.zombielink

import io.ktor.client.plugins.contentnegotiation.ContentNegotiation

internal class ZombieLinkApiContentLambda(private val api: ZombieLinkApi) : Function1<ContentNegotiation.Config, Any?> {
    override fun invoke(p1: ContentNegotiation.Config): Any? =
        api.configureContent(p1)
}
