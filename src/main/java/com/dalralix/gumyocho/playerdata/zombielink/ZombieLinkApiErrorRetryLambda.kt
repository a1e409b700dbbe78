/*
 * Passes a retry context, the request builder and the thrown Throwable, in that order, to
 * retryOnError on the captured ZombieLinkApi.
 */
package com.dalralix.gumyocho.playerdata.zombielink

import io.ktor.client.plugins.HttpRequestRetry
import io.ktor.client.request.HttpRequestBuilder

internal class ZombieLinkApiErrorRetryLambda(private val api: ZombieLinkApi) : Function3<HttpRequestRetry.ShouldRetryContext, HttpRequestBuilder, Throwable, Any?> {
    /**
     * As a Function3, this fits the receiver type ShouldRetryContext.(HttpRequestBuilder,
     * Throwable) -> Any?, with p1 as the receiver.
     */
    override fun invoke(p1: HttpRequestRetry.ShouldRetryContext, p2: HttpRequestBuilder, p3: Throwable): Any? =
        api.retryOnError(p1, p2, p3)
}
