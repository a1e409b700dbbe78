/*
 * Loads the account profile from ZombieLinkService.RunnerStore and maps the result to a
 * NetworkState. A non-null decoded body gives Success and a null body gives Empty. Failures are
 * logged via inlineApi, may trigger logout, and are then passed to toNetworkState.
 */
package com.dalralix.gumyocho.playerdata.zombielink

import com.dalralix.gumyocho.playerdata.zombielink.transport.account.AccountProfileTransport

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

internal suspend fun ZombieLinkApi.getProfileRequest(client: HttpClient, inlineApi: ZombieLinkApi): NetworkState<AccountProfileTransport> =
    try {
        val builder = HttpRequestBuilder()
        builder.zl(HttpMethod.Get, ZombieLinkService.RunnerStore, true, "/account/profile/")
        val response = HttpStatement(builder, client)

        // execute() sends the request. Exceptions from the call or from decoding below are all
        // caught by the single Exception handler.
        val execute = response.execute()

        val transport = execute.body<AccountProfileTransport?>()
        if (transport != null) NetworkState.Success(transport) else NetworkState.Empty
    } catch (networkException: Exception) {
        // Cancellation is checked before logging, so aborted requests are neither logged nor
        // mapped.
        currentCoroutineContext().ensureActive()
        inlineApi.log.i(networkException) { "Networking error" }
        if (networkException is ClientRequestException) {
            // An unauthorized answer from the token refresh endpoint ends the session
            if (networkException.response.status == HttpStatusCode.Unauthorized) {
                if (networkException.response.call.request.url.fullPath == "/auth/token/refresh/") { inlineApi.logout() }
            }
        }
        // Reached for every caught exception, including after a logout.
        networkException.toNetworkState()
    }
