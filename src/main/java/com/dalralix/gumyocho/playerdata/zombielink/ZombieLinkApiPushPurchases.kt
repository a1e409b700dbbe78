/*
 * Posts a PurchasesTransport as JSON to /v1/sync/purchase on the Subscriptions service and reports
 * the outcome as a NetworkState<Unit>. Unlike the profile push, the target is set by calling
 * purchase on apiForRequest rather than on the receiver. Logging and logout still run on the
 * receiver. Content type and body are set after the target, and then the request runs once.
 */
package com.dalralix.gumyocho.playerdata.zombielink

import com.dalralix.gumyocho.playerdata.zombielink.transport.account.PurchasesTransport
import io.ktor.client.HttpClient
import io.ktor.client.plugins.ClientRequestException
import io.ktor.client.request.HttpRequestBuilder
import io.ktor.client.statement.HttpStatement
import io.ktor.http.ContentType
import io.ktor.http.HttpMethod
import io.ktor.http.HttpStatusCode
import io.ktor.http.contentType
import io.ktor.http.content.NullBody
import io.ktor.http.content.OutgoingContent
import io.ktor.http.fullPath
import io.ktor.util.InternalAPI
import io.ktor.util.reflect.typeInfo
import kotlinx.coroutines.currentCoroutineContext
import kotlinx.coroutines.ensureActive

@OptIn(InternalAPI::class)
internal suspend fun ZombieLinkApi.pushPurchasesBlock(
    client: HttpClient,
    apiForRequest: ZombieLinkApi,
    transport: PurchasesTransport?,
): NetworkState<Unit> {
    try {
        val builder = HttpRequestBuilder()

        apiForRequest.purchase(
            builder,
            HttpMethod.Post,
            ZombieLinkService.Subscriptions,
            "/v1/sync/purchase",
        )

        builder.contentType(ContentType.Application.Json)

        // With no transport, the POST carries NullBody. An OutgoingContent transport is sent
        // unchanged with a null bodyType, and any other transport is tagged as PurchasesTransport
        // for serialization.
        if (transport == null) {
            builder.body = NullBody
            builder.bodyType = typeInfo<PurchasesTransport>()
        } else if ((transport as Any) is OutgoingContent) {
            builder.body = transport
            builder.bodyType = null
        } else {
            builder.body = transport
            builder.bodyType = typeInfo<PurchasesTransport>()
        }

        val response = HttpStatement(builder, client).execute()
        val body = response.call.bodyNullable(typeInfo<Unit?>()) as Unit?
        return if (body != null) NetworkState.Success(body) else NetworkState.Empty
    } catch (e: Exception) {
        // Catching Exception also catches CancellationException, which this call rethrows when the
        // coroutine has been cancelled.
        currentCoroutineContext().ensureActive()

        val requestLogger = log

        requestLogger.i(e) { "Networking error" }

        // Unauthorized on the token refresh endpoint: the session can't be renewed, so log out
        if (e is ClientRequestException) {
            if (e.response.status == HttpStatusCode.Unauthorized) {
                if (e.response.call.request.url.fullPath == "/auth/token/refresh/") {
                    logout()
                }
            }
        }

        return e.toNetworkState()
    }
}
