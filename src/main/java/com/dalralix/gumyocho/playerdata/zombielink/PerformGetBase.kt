/*
 * Fetches the BaseTransport from RunnerStore with a GET and wraps the decoded body in a
 * NetworkState, logging and converting any failure.
 */
package com.dalralix.gumyocho.playerdata.zombielink

import com.dalralix.gumyocho.playerdata.zombielink.transport.base.BaseTransport

import io.ktor.client.HttpClient
import io.ktor.client.call.body
import io.ktor.client.plugins.ClientRequestException
import io.ktor.client.request.request
import io.ktor.http.HttpMethod
import io.ktor.http.HttpStatusCode
import io.ktor.http.fullPath

import kotlinx.coroutines.currentCoroutineContext
import kotlinx.coroutines.ensureActive

internal suspend inline fun ZombieLinkApi.performGetBase(client: HttpClient): NetworkState<BaseTransport> {
    try {
        val response = client.request {
            // Unlike the run calls, this one passes true as zl's third argument.
            zl(HttpMethod.Get, ZombieLinkService.RunnerStore, true, "/bases/")
        }

        // A null decoded BaseTransport becomes Empty rather than a failure.
        return when (val body = response.body<BaseTransport?>()) {
            null -> NetworkState.Empty
            else -> NetworkState.Success(body)
        }
    } catch (e: Exception) {
        // Lets cancellation escape instead of turning it into a network state.
        currentCoroutineContext().ensureActive()
        log.i(e) { "Networking error" }

        val is401Refresh =
            e is ClientRequestException &&
                    e.response.status == HttpStatusCode.Unauthorized &&
                    e.response.call.request.url.fullPath == "/auth/token/refresh/"
        // logout runs before conversion, so the returned state still reflects the original
        // exception.
        if (is401Refresh) logout()

        return e.toNetworkState()
    }
}
