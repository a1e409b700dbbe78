/*
 * Fetches the current account from ZombieLinkService.RunnerStore and returns it as a NetworkState.
 * Success carries the decoded AccountMeTransport, and a null body yields Empty. Every exception is
 * logged through inlineApi and then converted by toNetworkState.
 */
package com.dalralix.gumyocho.playerdata.zombielink

import com.dalralix.gumyocho.playerdata.zombielink.transport.account.AccountMeTransport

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

internal suspend fun ZombieLinkApi.getMeRequest(client: HttpClient, inlineApi: ZombieLinkApi): NetworkState<AccountMeTransport> =
    try {
        val builder = HttpRequestBuilder()
        builder.zl(HttpMethod.Get, ZombieLinkService.RunnerStore, true, "/account/me/")
        val response = HttpStatement(builder, client)

        val execute = response.execute()

        // The nullable type parameter lets a null payload reach the Empty branch instead of
        // throwing.
        val transport = execute.body<AccountMeTransport?>()
        if (transport != null) NetworkState.Success(transport) else NetworkState.Empty
    } catch (networkException: Exception) {
        // This runs first, so a cancelled caller gets its cancellation rethrown and not a
        // NetworkState.
        currentCoroutineContext().ensureActive()
        inlineApi.log.i(networkException) { "Networking error" }
        if (networkException is ClientRequestException) {
            // An unauthorized answer from the token refresh endpoint ends the session
            if (networkException.response.status == HttpStatusCode.Unauthorized) {
                // Logout happens only for a 401 whose failed call's path and query equal the
                // refresh path exactly.
                if (networkException.response.call.request.url.fullPath == "/auth/token/refresh/") { inlineApi.logout() }
            }
        }
        networkException.toNetworkState()
    }
