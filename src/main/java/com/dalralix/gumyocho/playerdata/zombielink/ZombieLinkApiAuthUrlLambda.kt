/*
 * Holds a request builder, HTTP method, service and token for one request, and hands them to
 * applyAuthUrl on the captured ZombieLinkApi.
 */
package com.dalralix.gumyocho.playerdata.zombielink

import io.ktor.client.request.HttpRequestBuilder
import io.ktor.http.HttpMethod
import io.ktor.http.URLBuilder

internal class ZombieLinkApiAuthUrlLambda(private val builder: HttpRequestBuilder, private val method: HttpMethod, private val service: ZombieLinkService, private val api: ZombieLinkApi, private val token: String) : Function2<URLBuilder, URLBuilder, Any?> {
    /**
     * The captured values keep their constructor order, api excepted, and p1 then p2 follow them.
     */
    override fun invoke(p1: URLBuilder, p2: URLBuilder): Any? =
        api.applyAuthUrl(builder, method, service, token, p1, p2)
}
