/*
 * Holds everything one URL step needs: builder, method, flag, service, token and a star-projected
 * parameter map, plus the ZombieLinkApi that handles them.
 */
package com.dalralix.gumyocho.playerdata.zombielink

import io.ktor.client.request.HttpRequestBuilder
import io.ktor.http.HttpMethod
import io.ktor.http.URLBuilder

internal class ZombieLinkApiUrlLambda(private val builder: HttpRequestBuilder, private val method: HttpMethod, private val api: ZombieLinkApi, private val flag: Boolean, private val service: ZombieLinkService, private val token: String, private val params: Map<*, *>) : Function2<URLBuilder, URLBuilder, Any?> {
    /**
     * Call order differs from the constructor: api is the target, flag moves ahead of service, and
     * p1 and p2 come last.
     */
    override fun invoke(p1: URLBuilder, p2: URLBuilder): Any? =
        api.configureUrl(builder, method, flag, service, token, params, p1, p2)
}
