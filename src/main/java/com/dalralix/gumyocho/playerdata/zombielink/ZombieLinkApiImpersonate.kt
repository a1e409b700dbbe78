/*
 * Posts a username to the RunnerStore superuser token endpoint and wraps the outcome in a
 * NetworkState. A parsed body becomes Success, and a null body becomes Empty. Any exception is
 * logged and mapped through toNetworkState, after a possible logout. The error handling matches
 * loginWithUsername line for line.
 */
package com.dalralix.gumyocho.playerdata.zombielink

import com.dalralix.gumyocho.playerdata.zombielink.transport.account.ImpersonateUserRequest
import com.dalralix.gumyocho.playerdata.zombielink.transport.account.ImpersonateUserResponse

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

internal suspend fun ZombieLinkApi.impersonate(
    client: HttpClient,
    username: String,
): NetworkState<ImpersonateUserResponse> {
    return try {
        val response: ImpersonateUserResponse? = client.request {
            // The third zl argument is false here, while loginWithUsername passes true for its
            // request.
            zl(HttpMethod.Post, ZombieLinkService.RunnerStore, false, "/superuser/token/")
            contentType(ContentType.Application.Json)
            setBody(ImpersonateUserRequest(username))
        }.body<ImpersonateUserResponse?>()
        // The body is read as a nullable type, so a null payload yields Empty instead of an error.
        if (response != null) {
            NetworkState.Success(response)
        } else NetworkState.Empty
    } catch (e: Exception) {
        // Rethrows if the coroutine was cancelled, so cancellation is not logged or converted into
        // an error state.
        coroutineContext.ensureActive()
        log.i(e) { "Networking error" }
        // Log out when the token refresh call itself was rejected
        if (e is ClientRequestException
            && e.response.status == HttpStatusCode.Unauthorized
            && e.response.call.request.url.fullPath == "/auth/token/refresh/"
        ) {
            // A 401 from this endpoint's own path does not reach here; only a 401 whose request
            // path is the refresh endpoint logs out.
            logout()
        }
        // Logout, if triggered, has already run before the exception is mapped to the returned
        // state.
        return e.toNetworkState()
    }
}
