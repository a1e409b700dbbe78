/*
 * Binds one request builder and calls rewriteRequestUrl on the captured ZombieLinkApi with that
 * builder and both URLBuilder arguments.
 */
package com.dalralix.gumyocho.playerdata.zombielink

import io.ktor.client.request.HttpRequestBuilder
import io.ktor.http.URLBuilder

internal class ZombieLinkApiRequestLambda(private val builder: HttpRequestBuilder, private val api: ZombieLinkApi) : Function2<URLBuilder, URLBuilder, Any?> {
    /**
     * Kotlin treats URLBuilder.(URLBuilder) -> Any? as this Function2, with p1 as the receiver.
     */
    override fun invoke(p1: URLBuilder, p2: URLBuilder): Any? =
        api.rewriteRequestUrl(builder, p1, p2)
}
