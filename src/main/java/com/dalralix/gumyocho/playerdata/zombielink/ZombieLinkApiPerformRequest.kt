/*
 * Runs one HTTP call described by the caller's builder lambda and reads the response body as T. A
 * null body becomes Empty, and any exception is logged and then turned into a NetworkState.
 */
package com.dalralix.gumyocho.playerdata.zombielink

import io.ktor.client.HttpClient
import io.ktor.client.plugins.ClientRequestException
import io.ktor.client.request.HttpRequestBuilder
import io.ktor.client.statement.HttpStatement
import io.ktor.http.HttpStatusCode
import io.ktor.http.fullPath
import io.ktor.util.reflect.typeInfo
import kotlinx.coroutines.currentCoroutineContext
import kotlinx.coroutines.ensureActive

/**
 * The function is reified and inline, so typeInfo<T?>() captures the caller's concrete type for
 * deserialization.
 */
@PublishedApi
internal suspend inline fun <reified T> ZombieLinkApi.performRequestBlock(
    client: HttpClient,
    request: HttpRequestBuilder.() -> Unit,
): NetworkState<T?> {
    try {
        val builder = HttpRequestBuilder()
        builder.request()
        val response = HttpStatement(builder, client).execute()
        val body = response.call.bodyNullable(typeInfo<T?>()) as T?
        return if (body != null) NetworkState.Success(body) else NetworkState.Empty
    } catch (e: Exception) {
        // This rethrows if the coroutine was cancelled, so a cancellation is never reported as a
        // network error.
        currentCoroutineContext().ensureActive()

        val requestLogger = log

        requestLogger.i(e) { "Networking error" }

        // Unauthorized on the token refresh endpoint: the session can't be renewed, so log out
        if (e is ClientRequestException) {
            if (e.response.status == HttpStatusCode.Unauthorized) {
                // fullPath includes any query string, so only this exact path and trailing slash
                // trigger a logout.
                if (e.response.call.request.url.fullPath == "/auth/token/refresh/") {
                    logout()
                }
            }
        }

        return e.toNetworkState()
    }
}
