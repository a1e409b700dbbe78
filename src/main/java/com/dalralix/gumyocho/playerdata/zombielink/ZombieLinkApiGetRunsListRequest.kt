/*
 * Requests the list of runs and returns it as a NetworkState. Failures are logged and mapped
 * through toNetworkState, and a 401 from the refresh path logs the user out before that mapping.
 */
package com.dalralix.gumyocho.playerdata.zombielink

import com.dalralix.gumyocho.playerdata.zombielink.transport.run.RunInfoTransport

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

suspend fun ZombieLinkApi.getRunsList(client: HttpClient): NetworkState<List<RunInfoTransport>> = try {
    val builder = HttpRequestBuilder()
    builder.zl(HttpMethod.Get, ZombieLinkService.RunnerStore, true, "/runs/")
    val response = HttpStatement(builder, client).execute()
    val transport = response.body<List<RunInfoTransport>?>()

    // An empty JSON list still decodes to a non-null list, so it yields Success with no items;
    // only a null body gives Empty.
    if (transport != null) NetworkState.Success(transport) else NetworkState.Empty
} catch (exception: Exception) {
    // Checked before logging so a cancelled call propagates instead of being logged and mapped.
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
