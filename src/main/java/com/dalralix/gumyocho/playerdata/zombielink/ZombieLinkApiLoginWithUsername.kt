/*
 * Logs in by posting a username and password to the RunnerStore token endpoint, returning Success
 * with the parsed TokeRefreshResponse or Empty for a null body. Failures follow the same path as
 * impersonate: check for cancellation, log, log out on a rejected refresh call, then map the
 * exception with toNetworkState.
 */
package com.dalralix.gumyocho.playerdata.zombielink

import com.dalralix.gumyocho.playerdata.zombielink.transport.account.TokeRefreshResponse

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

import kotlin.coroutines.coroutineContext

import kotlinx.coroutines.ensureActive

internal suspend fun ZombieLinkApi.loginWithUsername(
    client: HttpClient,
    username: String,
    password: String
): NetworkState<TokeRefreshResponse> {
    return try {
        val response: TokeRefreshResponse? = client.request {
            // The third zl argument is true here, unlike impersonate, which passes false.
            zl(HttpMethod.Post, ZombieLinkService.RunnerStore, true, "/auth/token/")
            contentType(ContentType.Application.Json)
            // The username travels under the key "id" in a plain map rather than a request class.
            setBody(mapOf("id" to username, "password" to password))
        }.body<TokeRefreshResponse?>()
        if (response != null) {
            NetworkState.Success(response)
        } else NetworkState.Empty
    } catch (e: Exception) {
        // Cancellation propagates here instead of becoming a NetworkState.
        coroutineContext.ensureActive()
        log.i(e) { "Networking error" }
        // Log out when the token refresh call itself was rejected
        if (e is ClientRequestException
            && e.response.status == HttpStatusCode.Unauthorized
            && e.response.call.request.url.fullPath == "/auth/token/refresh/"
        ) {
            // A 401 from /auth/token/ itself only maps to an error state; the path check limits
            // logout to refresh rejections.
            logout()
        }
        return e.toNetworkState()
    }
}
