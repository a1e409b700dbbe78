/*
 * Loads a single run by id as a NetworkState, following the same flow as the other request
 * functions: GET, decode as nullable, then Success or Empty. On failure it logs, may log out, and
 * maps the exception.
 */
package com.dalralix.gumyocho.playerdata.zombielink

import com.dalralix.gumyocho.playerdata.zombielink.transport.run.RunTransport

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

suspend fun ZombieLinkApi.getRun(client: HttpClient, id: Long): NetworkState<RunTransport> = try {
    val builder = HttpRequestBuilder()
    builder.zl(HttpMethod.Get, ZombieLinkService.RunnerStore, true, "/runs/$id/")
    val response = HttpStatement(builder, client).execute()
    // Decoding into a nullable type lets a null body end as Empty instead of failing.
    val transport = response.body<RunTransport?>()

    if (transport != null) NetworkState.Success(transport) else NetworkState.Empty
} catch (exception: Exception) {
    coroutineContext.ensureActive()
    log.i(exception) { "Networking error" }

    // Only a 401 whose request path is the refresh endpoint triggers logout; a 401 for
    // "/runs/$id/" itself just becomes a state.
    if (exception is ClientRequestException
        && exception.response.status == HttpStatusCode.Unauthorized
        && exception.response.call.request.url.fullPath == "/auth/token/refresh/"
    ) {
        logout()
    }

    exception.toNetworkState()
}
