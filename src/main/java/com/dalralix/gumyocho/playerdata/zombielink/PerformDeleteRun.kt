/*
 * Sends a DELETE for one run to RunnerStore and maps the reply to a NetworkState. Failures are
 * logged, may call logout, and are converted by toNetworkState.
 */
package com.dalralix.gumyocho.playerdata.zombielink

import io.ktor.client.HttpClient
import io.ktor.client.call.body
import io.ktor.client.plugins.ClientRequestException
import io.ktor.client.request.request
import io.ktor.http.HttpMethod
import io.ktor.http.HttpStatusCode
import io.ktor.http.fullPath

import kotlinx.coroutines.currentCoroutineContext
import kotlinx.coroutines.ensureActive

internal suspend inline fun ZombieLinkApi.performDeleteRun(
    client: HttpClient,
    id: Long,
): NetworkState<Unit> {
    try {
        val response = client.request {
            // The id fills the path, so id 42 targets /runs/42/ with its trailing slash.
            zl(HttpMethod.Delete, ZombieLinkService.RunnerStore, false, "/runs/$id/")
        }

        // The reply is decoded as nullable Unit: null gives Empty, and anything else gives
        // Success(Unit).
        return when (val body = response.body<Unit?>()) {
            null -> NetworkState.Empty
            else -> NetworkState.Success(body)
        }
    } catch (e: Exception) {
        currentCoroutineContext().ensureActive()
        log.i(e) { "Networking error" }

        // Only a 401 whose request full path, query included, is exactly /auth/token/refresh/
        // calls logout. A 401 on /runs/ is just returned.
        val is401Refresh =
            e is ClientRequestException &&
                    e.response.status == HttpStatusCode.Unauthorized &&
                    e.response.call.request.url.fullPath == "/auth/token/refresh/"
        if (is401Refresh) logout()

        return e.toNetworkState()
    }
}
