/*
 * Requests the account entitlements from ZombieLinkService.RunnerStore and wraps the outcome in a
 * NetworkState. A decoded body becomes Success, a null body becomes Empty, and any thrown
 * exception is logged and handed to toNetworkState. Logging and logout go through inlineApi rather
 * than the receiver.
 */
package com.dalralix.gumyocho.playerdata.zombielink

import com.dalralix.gumyocho.playerdata.zombielink.transport.account.EntitlementsTransport

import io.ktor.client.HttpClient
import io.ktor.client.call.body
import io.ktor.client.plugins.ClientRequestException
import io.ktor.client.request.HttpRequestBuilder
import io.ktor.client.statement.HttpStatement
import io.ktor.http.HttpMethod
import io.ktor.http.HttpStatusCode
import io.ktor.http.fullPath

import kotlinx.coroutines.currentCoroutineContext
import kotlinx.coroutines.ensureActive

internal suspend fun ZombieLinkApi.getEntitlementsRequest(client: HttpClient, inlineApi: ZombieLinkApi): NetworkState<EntitlementsTransport> =
    try {
        val builder = HttpRequestBuilder()
        builder.zl(HttpMethod.Get, ZombieLinkService.RunnerStore, true, "/account/entitlements/")
        val response = HttpStatement(builder, client)

        val execute = response.execute()

        // Decoding failures thrown here land in the same catch as transport failures.
        val transport = execute.body<EntitlementsTransport?>()
        if (transport != null) NetworkState.Success(transport) else NetworkState.Empty
    } catch (networkException: Exception) {
        // If this coroutine was cancelled, this rethrows, so cancellation propagates instead of
        // becoming an error state.
        currentCoroutineContext().ensureActive()
        inlineApi.log.i(networkException) { "Networking error" }
        if (networkException is ClientRequestException) {
            // An unauthorized answer from the token refresh endpoint ends the session
            if (networkException.response.status == HttpStatusCode.Unauthorized) {
                // fullPath includes the query, so a request to "/auth/token/refresh/?retry=1"
                // would not match and would not log out.
                if (networkException.response.call.request.url.fullPath == "/auth/token/refresh/") { inlineApi.logout() }
            }
        }
        networkException.toNetworkState()
    }
