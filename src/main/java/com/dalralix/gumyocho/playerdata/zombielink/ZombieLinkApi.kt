package com.dalralix.gumyocho.playerdata.zombielink

import co.touchlab.kermit.Logger
import com.dalralix.gumyocho.playerdata.zombielink.transport.run.RunRacePreferencesTransport
import com.dalralix.gumyocho.playerdata.zombielink.transport.trophyCabinet.TrophyCabinetTransport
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
import kotlinx.coroutines.currentCoroutineContext
import kotlinx.coroutines.ensureActive

class ZombieLinkApi internal constructor(
  private val client: HttpClient,
  val log: Logger,
) {
  suspend fun logout(): Unit = TODO()
  suspend fun updateRunRacePreferences(runId: Long, data: RunRacePreferencesTransport): NetworkState<RunRacePreferencesTransport> {
    return try {
      // A null decoded response body yields NetworkState.Empty, not an error; thrown failures go
      // to the catch block.
      client.request {
        zl(
          HttpMethod.Put,
          ZombieLinkService.RunnerStore,
          false,
          "/runs/$runId/racepreferences/"
        )
        contentType(ContentType.Application.Json)
        setBody(data)
      }.body<RunRacePreferencesTransport?>()?.let { NetworkState.Success(it) } ?: NetworkState.Empty
    } catch (e: Exception) {
      // Catching Exception also catches CancellationException; this rethrows it when the coroutine
      // was cancelled, so cancellation propagates instead of becoming a NetworkState.
      currentCoroutineContext().ensureActive()
      log.i(e) { "Networking error" }
      // A rejected token refresh means the session is gone
      if (e is ClientRequestException
        && e.response.status == HttpStatusCode.Unauthorized
        && e.response.call.request.url.fullPath == "/auth/token/refresh/")
        logout()
      e.toNetworkState()
    }
  }
  suspend fun updateTrophyCabinet(trophyCase: TrophyCabinetTransport): NetworkState<TrophyCabinetTransport> {
    return try {
      // A null decoded body maps to NetworkState.Empty.
      client.request {
        zl(
          HttpMethod.Put,
          ZombieLinkService.RunnerStore,
          false,
          "/trophies/"
        )
        contentType(ContentType.Application.Json)
        setBody(trophyCase)
      }.body<TrophyCabinetTransport?>()?.let { NetworkState.Success(it) } ?: NetworkState.Empty
    } catch (e: Exception) {
      // Rethrows if the coroutine was cancelled, so cancellation is never reported as a network
      // failure.
      currentCoroutineContext().ensureActive()
      log.i(e) { "Networking error" }
      // A rejected token refresh means the session is gone
      if (e is ClientRequestException
        && e.response.status == HttpStatusCode.Unauthorized
        && e.response.call.request.url.fullPath == "/auth/token/refresh/")
        logout()
      e.toNetworkState()
    }
  }
}
