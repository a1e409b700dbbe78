/*
 * Passes a retry context, the sent HttpRequest and its HttpResponse to retryOnResponse on the
 * captured ZombieLinkApi and returns its result.
 */
package com.dalralix.gumyocho.playerdata.zombielink

import io.ktor.client.plugins.HttpRequestRetry
import io.ktor.client.request.HttpRequest
import io.ktor.client.statement.HttpResponse

internal class ZombieLinkApiRetryLambda(private val api: ZombieLinkApi) : Function3<HttpRequestRetry.ShouldRetryContext, HttpRequest, HttpResponse, Any?> {
    /**
     * This Function3 has the shape of ShouldRetryContext.(HttpRequest, HttpResponse) -> Any?, with
     * p1 as the receiver.
     */
    override fun invoke(p1: HttpRequestRetry.ShouldRetryContext, p2: HttpRequest, p3: HttpResponse): Any? =
        api.retryOnResponse(p1, p2, p3)
}
