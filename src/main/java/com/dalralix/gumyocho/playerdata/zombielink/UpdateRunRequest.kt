/*
 * Replaces an already registered run on the runner store by sending it as JSON in a PUT to
 * /runs/{id}/, mapping the reply and any failure to a NetworkState the same way the metrics update
 * does.
 */
package com.dalralix.gumyocho.playerdata.zombielink

import com.dalralix.gumyocho.playerdata.zombielink.transport.run.RunTransport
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

internal suspend inline fun ZombieLinkApi.updateRunRequest(run: RunTransport): NetworkState<RunTransport> =
    try {
        val response = HttpStatement(HttpRequestBuilder().apply {
            // requireNotNull runs inside the try, so a run without an id throws
            // IllegalArgumentException that the catch below logs and converts instead of letting
            // it propagate.
            zl(HttpMethod.Put, ZombieLinkService.RunnerStore, false, "/runs/${requireNotNull(run.id) { "Use `createRun` to register a new run with the servers!: $run" }}/")
            contentType(ContentType.Application.Json)
            setBody(run)
        }, client).execute()
        val transport = response.body<RunTransport?>()
        if (transport != null) NetworkState.Success(transport) else NetworkState.Empty
    } catch (e: Exception) {
        currentCoroutineContext().ensureActive()
        log.i(throwable = e) { "Networking error" }
        // The path checked is the failed request's own, so a 401 on /runs/{id}/ itself does not
        // log out.
        if (e is ClientRequestException) {
            // A rejected token refresh means the session is gone
            if (e.response.status == HttpStatusCode.Unauthorized && e.response.call.request.url.fullPath == "/auth/token/refresh/") {
                logout()
            }
        }
        e.toNetworkState()
    }
