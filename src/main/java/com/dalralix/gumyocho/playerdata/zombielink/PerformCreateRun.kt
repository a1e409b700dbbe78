/*
 * Posts a new run as JSON to the RunnerStore runs path and turns the reply into a NetworkState.
 * Failures are logged and converted by toNetworkState, and a 401 from the token refresh path calls
 * logout first.
 */
package com.dalralix.gumyocho.playerdata.zombielink

import com.dalralix.gumyocho.playerdata.zombielink.transport.run.RunTransport

import io.ktor.client.HttpClient
import io.ktor.client.call.body
import io.ktor.client.plugins.ClientRequestException
import io.ktor.client.request.request
import io.ktor.client.request.setBody
import io.ktor.http.ContentType
import io.ktor.http.HttpMethod
import io.ktor.http.HttpStatusCode
import io.ktor.http.contentType
import io.ktor.http.fullPath

import kotlinx.coroutines.currentCoroutineContext
import kotlinx.coroutines.ensureActive

internal suspend inline fun ZombieLinkApi.performCreateRun(
    client: HttpClient,
    run: RunTransport
): NetworkState<RunTransport> {
    try {
        val response = client.request {
            // This check runs inside the try, so a run that already has an id throws before
            // sending and comes back through toNetworkState.
            require(run.id == null) { "Use `updateRun` to update an existing run!: $run" }
            zl(HttpMethod.Post, ZombieLinkService.RunnerStore, false, "/runs/")
            contentType(ContentType.Application.Json)
            setBody(run)
        }

        return when (val body = response.body<RunTransport?>()) {
            null -> NetworkState.Empty
            else -> NetworkState.Success(body)
        }
    } catch (e: Exception) {
        // Rethrows if this coroutine was cancelled, so cancellation never becomes an error state.
        currentCoroutineContext().ensureActive()
        log.i(e) { "Networking error" }

        val is401Refresh =
            e is ClientRequestException &&
                    e.response.status == HttpStatusCode.Unauthorized &&
                    e.response.call.request.url.fullPath == "/auth/token/refresh/"
        if (is401Refresh) logout()

        return e.toNetworkState()
    }
}
