package com.dalralix.gumyocho.playerdata.zombielink

import io.ktor.client.plugins.auth.providers.BearerTokens

import kotlinx.coroutines.flow.FlowCollector

/*
 * Turns a stored "access||refresh" string into its access token and passes it on
 * when the pair is complete and the token is valid; otherwise passes on null.
 */
internal class AccessTokenCollector(private val downstream: FlowCollector<String?>, private val api: ZombieLinkApi) : FlowCollector<String?> {
    override suspend fun emit(token: String?) {
        // Both halves must be non-empty, so "a||" or "a||b||c" gives null; the refresh half only
        // feeds the validity check.
        val accessToken = token?.split("||")?.takeIf { it.size == 2 && it[0].isNotEmpty() && it[1].isNotEmpty() }
            ?.let { BearerTokens(it[0], it[1]) }
            ?.takeIf { api.accessTokenIsValid(it) }?.accessToken
        // Null is still emitted, so downstream sees missing or rejected tokens.
        downstream.emit(accessToken)
    }
}
