/*
 * Sends a run's metrics as JSON in a PUT to /runs/{runId}/metrics/ on the runner store and maps
 * the outcome to a NetworkState: a decoded RunInfoTransport gives Success, a null body gives
 * Empty, and any exception is logged and converted with toNetworkState, after a logout if it is a
 * 401 from the token refresh path.
 */
package com.dalralix.gumyocho.playerdata.zombielink

import com.dalralix.gumyocho.playerdata.zombielink.transport.run.RunInfoTransport
import com.dalralix.gumyocho.playerdata.zombielink.transport.run.RunMetricsTransport
import io.ktor.client.call.body
import io.ktor.client.plugins.ClientRequestException
import io.ktor.client.request.HttpRequestBuilder
import io.ktor.client.request.setBody
import io.ktor.client.statement.HttpStatement
import io.ktor.http.ContentType
import io.ktor.http.HttpMethod
import io.ktor.http.HttpStatusCode
import io.ktor.http.contentType
import io.ktor.http.fullPath
import kotlinx.coroutines.currentCoroutineContext
import kotlinx.coroutines.ensureActive

internal suspend inline fun ZombieLinkApi.updateRunMetricsRequest(runId: Long, metrics: RunMetricsTransport): NetworkState<RunInfoTransport> =
    try {
        val response = HttpStatement(HttpRequestBuilder().apply {
            zl(HttpMethod.Put, ZombieLinkService.RunnerStore, false, "/runs/$runId/metrics/")
            contentType(ContentType.Application.Json)
            setBody(metrics)
        }, client).execute()
        // Decoding as a nullable type lets a null body become Empty instead of failing.
        val transport = response.body<RunInfoTransport?>()
        if (transport != null) NetworkState.Success(transport) else NetworkState.Empty
    } catch (e: Exception) {
        // Rethrows CancellationException if this coroutine was cancelled, so cancellation is not
        // logged and turned into an error state.
        currentCoroutineContext().ensureActive()
        log.i(throwable = e) { "Networking error" }
        if (e is ClientRequestException) {
            // A rejected token refresh means the session is gone
            if (e.response.status == HttpStatusCode.Unauthorized && e.response.call.request.url.fullPath == "/auth/token/refresh/") {
                logout()
            }
        }
        e.toNetworkState()
    }
