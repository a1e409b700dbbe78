/*
 * Fetches the race preferences of one run with a GET and wraps the outcome in a NetworkState. A
 * decoded body gives Success and a null body gives Empty. Any exception is logged and converted,
 * with a logout first when the 401 came from the token refresh path.
 */
package com.dalralix.gumyocho.playerdata.zombielink

import com.dalralix.gumyocho.playerdata.zombielink.transport.run.RunRacePreferencesTransport

import io.ktor.client.HttpClient
import io.ktor.client.call.body
import io.ktor.client.plugins.ClientRequestException
import io.ktor.client.request.HttpRequestBuilder
import io.ktor.client.statement.HttpStatement
import io.ktor.http.HttpMethod
import io.ktor.http.HttpStatusCode
import io.ktor.http.fullPath

import kotlin.coroutines.coroutineContext

import kotlinx.coroutines.ensureActive

suspend fun ZombieLinkApi.getRunRacePreferences(client: HttpClient, runId: Long): NetworkState<RunRacePreferencesTransport> = try {
    val builder = HttpRequestBuilder()
    // For runId 42 the path is "/runs/42/racepreferences/".
    builder.zl(HttpMethod.Get, ZombieLinkService.RunnerStore, true, "/runs/$runId/racepreferences/")
    val response = HttpStatement(builder, client).execute()
    val transport = response.body<RunRacePreferencesTransport?>()

    if (transport != null) NetworkState.Success(transport) else NetworkState.Empty
} catch (exception: Exception) {
    // Rethrows if this coroutine was cancelled, so cancellation is not turned into a network error
    // state.
    coroutineContext.ensureActive()
    log.i(exception) { "Networking error" }

    if (exception is ClientRequestException
        && exception.response.status == HttpStatusCode.Unauthorized
        && exception.response.call.request.url.fullPath == "/auth/token/refresh/"
    ) {
        logout()
    }

    exception.toNetworkState()
}
