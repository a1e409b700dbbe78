/*
 * Sends each HeadersBuilder to configureHeaders on the captured ZombieLinkApi, which edits the
 * headers in place.
 */
package com.dalralix.gumyocho.playerdata.zombielink

import io.ktor.http.HeadersBuilder

internal class ZombieLinkApiHeadersLambda(private val api: ZombieLinkApi) : Function1<HeadersBuilder, Any?> {
    override fun invoke(p1: HeadersBuilder): Any? =
        api.configureHeaders(p1)
}
