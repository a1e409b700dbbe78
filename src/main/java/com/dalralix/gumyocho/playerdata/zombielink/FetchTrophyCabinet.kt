/*
 * Requests the trophy cabinet from the RunnerStore service and returns a NetworkState: Success
 * with the decoded cabinet, Empty when the body decodes to null, or the exception's converted
 * state after logging.
 */
package com.dalralix.gumyocho.playerdata.zombielink

import com.dalralix.gumyocho.playerdata.zombielink.transport.trophyCabinet.TrophyCabinetTransport

import io.ktor.client.HttpClient
import io.ktor.client.call.body
import io.ktor.client.plugins.ClientRequestException
import io.ktor.client.request.request
import io.ktor.http.HttpMethod
import io.ktor.http.HttpStatusCode
import io.ktor.http.fullPath

import kotlin.coroutines.coroutineContext

import kotlinx.coroutines.ensureActive

suspend fun ZombieLinkApi.getTrophyCabinet(client: HttpClient): NetworkState<TrophyCabinetTransport> {
    return try {
        val trophyCabinet = client.request {
            zl(HttpMethod.Get, ZombieLinkService.RunnerStore, true, "/trophies/")
        }.body<TrophyCabinetTransport?>()
        if (trophyCabinet != null) {
            NetworkState.Success(trophyCabinet)
        } else {
            NetworkState.Empty
        }
    } catch (e: Exception) {
        // Ensure cancellation is propagated correctly
        coroutineContext.ensureActive()
        // This runs only if the coroutine is still active, so ensureActive rethrows a cancellation
        // instead of letting it be logged as a network error.
        log.i(e) { "Networking error" }
        if (e is ClientRequestException &&
            e.response.status == HttpStatusCode.Unauthorized &&
            e.response.call.request.url.fullPath == "/auth/token/refresh/"
        ) {
            logout()
        }
        // The converted failure is returned whether or not logout ran, so callers still see the
        // error.
        e.toNetworkState()
    }

}
