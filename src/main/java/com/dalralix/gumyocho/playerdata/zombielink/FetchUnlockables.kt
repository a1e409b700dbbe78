/*
 * Requests unlockables of a given type from the RunnerStore service and maps the response to a
 * NetworkState, with the same null, logging and refresh-401 logout handling as the statistics and
 * trophy fetches.
 */
package com.dalralix.gumyocho.playerdata.zombielink

import com.dalralix.gumyocho.playerdata.zombielink.transport.run.UnlockablesInfoTransport

import io.ktor.client.HttpClient
import io.ktor.client.call.body
import io.ktor.client.plugins.ClientRequestException
import io.ktor.client.request.request
import io.ktor.http.HttpMethod
import io.ktor.http.HttpStatusCode
import io.ktor.http.fullPath

import kotlin.coroutines.coroutineContext

import kotlinx.coroutines.ensureActive

suspend fun ZombieLinkApi.getUnlockables(
    client: HttpClient,
    type: String
): NetworkState<UnlockablesInfoTransport> {
    return try {
        val unlockables = client.request {
            // The type is inserted as a single path segment, so a type of skins requests
            // /unlockables/skins/.
            zl(HttpMethod.Get, ZombieLinkService.RunnerStore, true, "/unlockables/$type/")
        }.body<UnlockablesInfoTransport?>()
        if (unlockables != null) {
            NetworkState.Success(unlockables)
        } else {
            NetworkState.Empty
        }
    } catch (e: Exception) {
        // Ensure cancellation is propagated correctly
        coroutineContext.ensureActive()
        log.i(e) { "Networking error" }
        // A ClientRequestException with any other status, or a 401 on any other path, falls
        // through without calling logout.
        if (e is ClientRequestException &&
            e.response.status == HttpStatusCode.Unauthorized &&
            e.response.call.request.url.fullPath == "/auth/token/refresh/"
        ) {
            logout()
        }
        e.toNetworkState()
    }

}
