/*
 * Builds the Android asset downloader, whose flow sends one GET request for an asset under the
 * endpoint channel's path and streams the body into the supplied Sink. The flow sends exactly one
 * terminal state. A status of 300 or above, or an HTML content type, yields Error. A fully read
 * body is flushed, the sink is closed as finished, and the flow yields Success. Thrown exceptions
 * are mapped through NcsApiImpl.handleErrors into Error unless the coroutine was cancelled. The
 * finally block closes the flow's channel, so collectors complete after that single state.
 */
package com.dalralix.gumyocho.content.ncs.network

import co.touchlab.kermit.Logger
import com.dalralix.gumyocho.core.Sink
import com.dalralix.gumyocho.models.AppInfo
import io.ktor.client.HttpClient
import io.ktor.client.request.HttpRequestBuilder
import io.ktor.client.request.accept
import io.ktor.client.request.header
import io.ktor.client.statement.HttpStatement
import io.ktor.client.statement.bodyAsChannel
import io.ktor.http.ContentType
import io.ktor.http.HttpMethod
import io.ktor.http.contentLength
import io.ktor.http.encodedPath
import io.ktor.http.takeFrom
import io.ktor.utils.io.core.readBytes
import java.util.concurrent.CancellationException
import kotlin.math.max
import kotlinx.coroutines.currentCoroutineContext
import kotlinx.coroutines.ensureActive
import kotlinx.coroutines.isActive
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.channelFlow

fun getAssetDownloader(): NcsAssetDownloader {
    return object : NcsAssetDownloader {
        override fun downloadAsset(
            endpoint: NcsEndpoint,
            appInfo: AppInfo,
            androidFileSink: Sink?,
            androidHttpClient: HttpClient?,
            log: Logger,
            assetHashWithProfile: String,
            iOSDestinationPath: String
        ): Flow<NetworkDownloadState<Unit>> {
            return channelFlow {
                // If either the sink or the HTTP client is null, the flow completes without
                // sending any state.
                val fileSink = androidFileSink ?: return@channelFlow
                val httpClient = androidHttpClient ?: return@channelFlow

                try {
                    try {
                        val requestBuilder = HttpRequestBuilder()
                        // The base URL comes from the gumyocho.content.url system property, or a
                        // built-in default when it is unset. The encoded path becomes
                        // press/<channel path>/_asset/<hash>. The header and Accept type are set
                        // on the request builder from inside this block.
                        requestBuilder.url {
                            requestBuilder.header("X-Press-Shared-Secret", endpoint.sharedSecret)
                            requestBuilder.accept(ContentType.Application.Json)
                            takeFrom(System.getProperty("gumyocho.content.url") ?: "https://content.example")
                            encodedPath = "press/${endpoint.channel.path}/_asset/$assetHashWithProfile"
                        }
                        requestBuilder.method = HttpMethod.Get
                        // Running the response handling inside execute keeps the response open
                        // while its body is read. Each send inside it suspends until the collector
                        // accepts the state.
                        HttpStatement(requestBuilder, httpClient).execute(block = { response ->
                            val mimeType = response.headers["Content-Type"]
                            if (response.status.value >= 300) {
                                // Any status from 300 up counts as failure, so redirects are
                                // reported as errors too, with the real status code.
                                val error = "Error(${response.status.value}) downloading asset($assetHashWithProfile)"
                                log.w {
                                    error
                                }
                                this@channelFlow.send(
                                    NetworkDownloadState.Error(
                                        httpErrorCode = response.status.value,
                                        message = error,
                                        ex = Throwable(error)
                                    )
                                )
                                // The sink is closed with didFinish false, and return@execute
                                // leaves the block without reading the body.
                                fileSink.close(didFinish = false)
                                return@execute
                            }
                            if (mimeType?.lowercase()?.startsWith("text/html") == true) {
                                // A success status whose Content-Type starts with text/html, in
                                // any letter case, is treated as a bad asset and reported with
                                // code 500.
                                val message = "Asset($assetHashWithProfile):Bad Mimetype: $mimeType"
                                log.w {
                                    message
                                }
                                this@channelFlow.send(
                                    NetworkDownloadState.Error(
                                        httpErrorCode = 500,
                                        message = message,
                                        ex = Error(message)
                                    )
                                )
                                fileSink.close(didFinish = false)
                                return@execute
                            }
                            val channel = response.bodyAsChannel()

                            val totalBytes = response.contentLength() ?: 0L
                            while (!channel.isClosedForRead) {
                                // Read a chunk of bytes from the channel, suspending if necessary
                                val packet = channel.readRemaining(65536L)

                                // Each readRemaining call takes at most 65536 bytes. For example,
                                // a 150000-byte body needs at least three outer passes (65536,
                                // 65536, 18928), and each packet is drained into the sink before
                                // the channel is checked again.
                                while (!packet.endOfInput) {
                                    val bytes = packet.readBytes()
                                    // Success reports the larger of Content-Length and the bytes
                                    // actually read. With no Content-Length header, totalBytes is
                                    // 0, so the real read count is reported instead.
                                    fileSink.write(bytes)
                                }
                            }
                            fileSink.flush()
                            fileSink.close(true)
                            this@channelFlow.send(NetworkDownloadState.Success(max(totalBytes, channel.totalBytesRead), Unit))
                            log.d {
                                "Finished downloading asset($assetHashWithProfile) size:${channel.totalBytesRead}"
                            }
                        })
                    } catch (e: Exception) {
                        // If the coroutine was cancelled, the sink is closed unfinished and
                        // ensureActive rethrows, so no Error state is sent. Otherwise execution
                        // continues to error reporting.
                        if (!currentCoroutineContext().isActive) fileSink.close(didFinish = false)
                        currentCoroutineContext().ensureActive()
                        // Only exceptions other than CancellationException are logged. Both kinds
                        // are still reported below when the context is active.
                        if (e is CancellationException) {
                            // Cancellation exception, ignore
                        } else {
                            log.e(e) { "Error downloading asset($assetHashWithProfile)" }
                        }

                        // handleErrors converts the exception into the HTTP code, message and
                        // throwable that the Error state carries.
                        val errorResult = NcsApiImpl.handleErrors(e)
                        this@channelFlow.send(
                            NetworkDownloadState.Error(
                                errorResult.httpErrorCode,
                                errorResult.message,
                                errorResult.ex
                            )
                        )
                        fileSink.close(didFinish = false)
                    }
                } finally {
                    // Closing the channel here ends the flow whether the block finished normally
                    // or an exception propagated.
                    close()
                }
            }
        }

    }
}
