/*
 * Sends a base as a JSON PUT to "/bases/" on ZombieLinkService.RunnerStore and turns the outcome
 * into a NetworkState. A decoded body gives Success and a null body gives Empty. A thrown
 * exception is converted by toNetworkState, after a logout if the failure is a 401 on the token
 * refresh path.
 */
package com.dalralix.gumyocho.playerdata.zombielink

import com.dalralix.gumyocho.playerdata.zombielink.transport.base.BaseTransport
import io.ktor.client.HttpClient
import io.ktor.client.call.body
import io.ktor.client.plugins.ClientRequestException
import io.ktor.client.request.HttpRequestBuilder
import io.ktor.client.request.setBody
import io.ktor.client.statement.HttpStatement
import io.ktor.http.ContentType
import io.ktor.http.HttpMethod
import io.ktor.http.HttpStatusCode
import io.ktor.http.contentType
import io.ktor.http.fullPath
import kotlinx.coroutines.currentCoroutineContext
import kotlinx.coroutines.ensureActive

internal suspend inline fun ZombieLinkApi.performUpdateBase(client: HttpClient, base: BaseTransport): NetworkState<BaseTransport> {
  try {
    val transport = HttpStatement(HttpRequestBuilder().apply {
      zl(HttpMethod.Put, ZombieLinkService.RunnerStore, false, "/bases/")
      contentType(ContentType.Application.Json)
      setBody(base)
    }, client).execute().body<BaseTransport?>()
    return if (transport != null) NetworkState.Success(transport) else NetworkState.Empty
  } catch (e: Exception) {
    // Rethrows if this coroutine was cancelled, so cancellation is not turned into a network
    // state.
    currentCoroutineContext().ensureActive()
    log.i(e) { "Networking error" }
    // A rejected token refresh means the session is gone
    if (e is ClientRequestException) {
      // A 401 from any other path, including this PUT itself, does not call logout.
      if (e.response.status == HttpStatusCode.Unauthorized && e.response.call.request.url.fullPath == "/auth/token/refresh/") {
        logout()
      }
    }
    return e.toNetworkState()
  }
}
