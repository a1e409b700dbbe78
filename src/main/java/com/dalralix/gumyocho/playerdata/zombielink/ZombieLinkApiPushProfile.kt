/*
 * Sends a JSON PUT to /account/profile/ on the RunnerStore service with an optional
 * ProfileUpdateRequest body and reports the outcome as a NetworkState<Unit>. The request is set up
 * in order before it runs: target and method through zl, then content type, then body. Errors take
 * the same path as the generic request helper: cancellation check, logging, logout on a rejected
 * token refresh, then conversion with toNetworkState.
 */
package com.dalralix.gumyocho.playerdata.zombielink

import com.dalralix.gumyocho.playerdata.zombielink.transport.account.ProfileUpdateRequest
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
internal suspend fun ZombieLinkApi.pushProfileBlock(
    client: HttpClient,
    apiForRequest: ZombieLinkApi,
    request: ProfileUpdateRequest?,
): NetworkState<Unit> {
    try {
        val builder = HttpRequestBuilder()

        builder.zl(
            HttpMethod.Put,
            ZombieLinkService.RunnerStore,
            false,
            "/account/profile/",
        )

        builder.contentType(ContentType.Application.Json)

        // A null request sends NullBody instead of a serialized object. Content that is already an
        // OutgoingContent goes out as is without type info, and anything else is tagged as
        // ProfileUpdateRequest for serialization.
        if (request == null) {
            builder.body = NullBody
            builder.bodyType = typeInfo<ProfileUpdateRequest>()
        } else if ((request as Any) is OutgoingContent) {
            builder.body = request
            builder.bodyType = null
        } else {
            builder.body = request
            builder.bodyType = typeInfo<ProfileUpdateRequest>()
        }

        val response = HttpStatement(builder, client).execute()
        // The reply is read as Unit, so success carries no data, and a null result maps to Empty.
        val body = response.call.bodyNullable(typeInfo<Unit?>()) as Unit?
        return if (body != null) NetworkState.Success(body) else NetworkState.Empty
    } catch (e: Exception) {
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
