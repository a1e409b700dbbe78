/*
 * Posts a receipt as JSON to "/v1/sync/receipt" on ZombieLinkService.Subscriptions, with the
 * request first set up by purchase. A non-null Unit body gives Success and a null one gives Empty.
 * A thrown exception is converted by toNetworkState, after a logout if it is a 401 on the token
 * refresh path.
 */
package com.dalralix.gumyocho.playerdata.zombielink

import com.dalralix.gumyocho.playerdata.zombielink.transport.account.ReceiptTransport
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

internal suspend inline fun ZombieLinkApi.pushReceiptInlined(client: HttpClient, receipt: ReceiptTransport): NetworkState<Unit> {
  try {
    val unit = HttpStatement(HttpRequestBuilder().apply {
      purchase(this, HttpMethod.Post, ZombieLinkService.Subscriptions, "/v1/sync/receipt")
      contentType(ContentType.Application.Json)
      setBody(receipt)
    }, client).execute().body<Unit?>()
    return if (unit != null) NetworkState.Success(unit) else NetworkState.Empty
  } catch (e: Exception) {
    // Rethrows if this coroutine was cancelled, because catching Exception also catches
    // cancellation.
    currentCoroutineContext().ensureActive()
    log.i(e) { "Networking error" }
    // A rejected token refresh means the session is gone
    if (e is ClientRequestException) {
      // Only the refresh path counts here, so a 401 on this receipt POST does not call logout.
      if (e.response.status == HttpStatusCode.Unauthorized && e.response.call.request.url.fullPath == "/auth/token/refresh/") {
        logout()
      }
    }
    return e.toNetworkState()
  }
}
