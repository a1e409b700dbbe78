/*
 * Sends an unlockables payload for one type as a JSON POST and wraps the reply in a NetworkState.
 * A decoded body becomes Success, a null body becomes Empty, and any thrown exception is logged
 * and mapped to a state instead of propagating.
 */
package com.dalralix.gumyocho.playerdata.zombielink

import com.dalralix.gumyocho.playerdata.zombielink.transport.run.UnlockablesInfoTransport
import io.ktor.client.HttpClient
import io.ktor.client.call.body
import io.ktor.client.plugins.ClientRequestException
import io.ktor.client.request.HttpRequestBuilder
import io.ktor.client.request.setBody
import io.ktor.client.statement.HttpStatement
import io.ktor.client.statement.request
import io.ktor.http.ContentType
import io.ktor.http.HttpMethod
import io.ktor.http.HttpStatusCode
import io.ktor.http.contentType
import io.ktor.http.fullPath
import kotlinx.coroutines.currentCoroutineContext
import kotlinx.coroutines.ensureActive

internal suspend fun ZombieLinkApi.updateUnlockablesRequest(client: HttpClient, type: String, data: UnlockablesInfoTransport): NetworkState<UnlockablesInfoTransport> {
    return try {
        val builder = HttpRequestBuilder().apply {
            zl(HttpMethod.Post, ZombieLinkService.RunnerStore, false, "/unlockables/$type/")
            contentType(ContentType.Application.Json)
            setBody(data)
        }
        // Decoding into a nullable type lets a null reply reach the Empty branch below instead of
        // failing.
        val response = HttpStatement(builder, client).execute().body<UnlockablesInfoTransport?>()

        response?.let {
            NetworkState.Success(it)
        } ?: NetworkState.Empty
    } catch (exception: Exception) {
        // If the coroutine was cancelled, this rethrows, so cancellation is not reported as a
        // networking error.
        currentCoroutineContext().ensureActive()

        log.i(exception){
            "Networking error"
        }

        // A rejected token refresh ends the session.
        if (exception is ClientRequestException) {
            // The path must match exactly, trailing slash included; any other 401 skips logout and
            // is only mapped below.
            if (exception.response.status == HttpStatusCode.Unauthorized && exception.response.request.url.fullPath == "/auth/token/refresh/") {
                logout()
            }
        }

        exception.toNetworkState()
    }
}
