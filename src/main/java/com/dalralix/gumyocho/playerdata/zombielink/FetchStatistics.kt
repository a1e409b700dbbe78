/*
 * Requests run statistics from the RunnerStore service and maps the result to a NetworkState: a
 * decoded body becomes Success, a null body becomes Empty, and exceptions go through
 * toNetworkState after logging.
 */
package com.dalralix.gumyocho.playerdata.zombielink

import com.dalralix.gumyocho.playerdata.zombielink.transport.account.StatisticsTransport

import io.ktor.client.HttpClient
import io.ktor.client.call.body
import io.ktor.client.plugins.ClientRequestException
import io.ktor.client.request.request
import io.ktor.http.HttpMethod
import io.ktor.http.HttpStatusCode
import io.ktor.http.fullPath

import kotlin.coroutines.coroutineContext

import kotlinx.coroutines.ensureActive

suspend fun ZombieLinkApi.getStatistics(client: HttpClient): NetworkState<StatisticsTransport> =
    try {
        val el = client.request {
            zl(HttpMethod.Get, ZombieLinkService.RunnerStore, true, "/runs/stats2/")
        }.body<StatisticsTransport?>()
        // Decoding as a nullable type means a null body lands here as Empty rather than failing.
        when(el) {
            null -> NetworkState.Empty
            else -> NetworkState.Success(el)
        }
    } catch (e: Exception) {
        // Ensure cancellation is propagated correctly
        coroutineContext.ensureActive()
        log.i(e) { "Networking error" }
        // Only a 401 whose request path is exactly /auth/token/refresh/ calls logout; a 401 on
        // /runs/stats2/ itself skips logout.
        if (e is ClientRequestException &&
            e.response.status == HttpStatusCode.Unauthorized &&
            e.response.call.request.url.fullPath == "/auth/token/refresh/") {
            logout()
        }
        e.toNetworkState()
    }
