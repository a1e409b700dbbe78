/*
 * Wraps a Ktor HTTP client that fetches content bundles, bundle patches and asset bytes from a
 * content server, and turns each response or exception into a NetworkState or DownloadableState
 * value instead of throwing. Every request is built by the private ncs extension, which reads the
 * current endpoint for the channel path and shared-secret header. apiVersion and bundleProfile
 * also read that endpoint, so changeEndpoint affects every later request. channelFlow publishes
 * the endpoint's channel to observers, and failures from every call go through handleErrors.
 */
package com.dalralix.gumyocho.content.network

import co.touchlab.kermit.Kermit
import co.touchlab.stately.ensureNeverFrozen
import com.dalralix.gumyocho.AppInfo
import com.dalralix.gumyocho.content.network.transport.NcsBundleDTO
import io.ktor.client.HttpClient
import io.ktor.client.call.body
import io.ktor.client.plugins.HttpTimeout
import io.ktor.client.plugins.RedirectResponseException
import io.ktor.client.plugins.ClientRequestException
import io.ktor.client.plugins.ServerResponseException
import io.ktor.client.plugins.UserAgent
import io.ktor.client.plugins.contentnegotiation.ContentNegotiation
import io.ktor.client.request.HttpRequestBuilder
import io.ktor.client.request.accept
import io.ktor.client.request.get
import io.ktor.client.request.header
import io.ktor.client.request.prepareGet
import io.ktor.client.statement.bodyAsChannel
import io.ktor.http.ContentType
import io.ktor.http.contentLength
import io.ktor.http.encodedPath
import io.ktor.http.takeFrom
import io.ktor.serialization.kotlinx.json.json
import io.ktor.utils.io.ByteReadChannel
import io.ktor.utils.io.core.readBytes
import io.ktor.utils.io.readRemaining
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.flow
import kotlinx.serialization.json.Json
import okio.Sink
import okio.buffer

class NcsApiImpl(
    initLog: Kermit,
    ncsEndpoint: NcsEndpoint,
    appInfo: AppInfo,
) : NcsApi {
    private val log = initLog
    /**
     * Mutable endpoint. Change it only through setEndpoint so that channelFlow keeps reporting the
     * same channel the requests use.
     */
    private var endpoint: NcsEndpoint = ncsEndpoint
    override val channelFlow = MutableStateFlow(ncsEndpoint.channel)

    init {
        // Stately makes an attempt to freeze this instance under the Kotlin/Native frozen memory
        // model fail, so the endpoint field stays writable.
        ensureNeverFrozen()
    }

    private fun setEndpoint(value: NcsEndpoint) {
        endpoint = value
        // Updated after the field, so a collector that reads channel sees the new endpoint.
        channelFlow.value = value.channel
    }

    private val networkClient = HttpClient {
        // 3xx, 4xx and 5xx responses throw the response exceptions that handleErrors maps
        expectSuccess = true
        install(UserAgent) {
            agent = "Gumyocho ${appInfo.appNameAbbreviation} ${appInfo.appVersion}"
        }
        install(ContentNegotiation) {
            json(Json {
                // Polymorphic DTOs pick their subtype from a "schema" field. coerceInputValues
                // replaces nulls and unknown enum values with property defaults where the property
                // has a default.
                classDiscriminator = "schema"
                coerceInputValues = true
                allowSpecialFloatingPointValues = true
                ignoreUnknownKeys = true
                useAlternativeNames = false
            })
        }
        install(HttpTimeout) {
            // Timeouts are in milliseconds: 30 s to connect, 5 min for a whole request, and 6 min
            // of socket inactivity.
            connectTimeoutMillis = 30000
            requestTimeoutMillis = 300000
            socketTimeoutMillis = 360000
        }
    }

    companion object {
        const val TAG = "NcsApiImpl"
        /**
         * 32 * 1024 = 32768 bytes, the most streamAssetToDisk asks for in one read.
         */
        const val BUFFER_SIZE = 32L * 1024

        /**
         * Maps the status exceptions that expectSuccess raises to HTTPError with their numeric
         * status, for example a 404 becomes HTTPError(404, message, ex). Anything else, such as a
         * timeout or a parse failure, becomes Error.
         */
        fun <T> handleErrors(ex: Exception): NetworkState<T> =
            when (ex) {
                is RedirectResponseException -> NetworkState.HTTPError(
                    ex.response.status.value,
                    ex.message ?: ex.response.status.value.toString(),
                    ex
                )
                is ClientRequestException -> NetworkState.HTTPError(
                    ex.response.status.value,
                    ex.message,
                    ex
                )
                is ServerResponseException -> NetworkState.HTTPError(
                    ex.response.status.value,
                    ex.message ?: ex.response.status.value.toString(),
                    ex
                )
                else -> NetworkState.Error(ex.message ?: ex.toString(), ex)
            }
    }

    override fun changeEndpoint(endpoint: NcsEndpoint) {
        setEndpoint(endpoint)
    }

    override val apiVersion: String
        get() = endpoint.version

    override val bundleProfile: String
        get() = endpoint.profile

    override val channel: NcsChannel
        get() = endpoint.channel

    // Points the request at the content server, adds the shared-secret and JSON accept headers,
    // and builds "press/[ver/]<channel>/<path>" with optional query parameters.
    private fun HttpRequestBuilder.ncs(ver: String?, path: String, params: Map<String, String>? = null) {
        url {
            val pathBuilder = StringBuilder()
            header("X-Press-Shared-Secret", endpoint.sharedSecret)
            accept(ContentType.Application.Json)
            takeFrom("https://content.example")
            if (ver.isNullOrEmpty()){
                pathBuilder.append("press/")
            } else {
                pathBuilder.append("press/").append(ver).append('/')
            }
            // With ver "v2", a channel path "prod" and path "_bundle/full/latest" this gives
            // "press/v2/prod/_bundle/full/latest". A null or empty ver drops the version segment:
            // "press/prod/_asset/abc".
            encodedPath = pathBuilder.append(channel.path).append('/').append(path).toString()
            // Each entry becomes a query parameter, e.g. patch=42 for getBundlePatch(42).
            params?.forEach { (t, u) -> parameters.append(t, u) }
        }

    }

    override suspend fun getLatestBundle(): NetworkState<NcsBundleDTO> = try {
        val resp: NcsBundleDTO? = networkClient.get {
            ncs(apiVersion, "_bundle/${bundleProfile}/latest")
        }.body()
        // A body that decodes to null is reported as Empty, not as an error.
        resp?.let { NetworkState.Success(it) } ?: NetworkState.Empty
    } catch (e: Exception) {
        log.d(TAG, t = e) { "Error getting latest bundle" }
        handleErrors(e)
    }

    override suspend fun getBundle(sequenceNumber: Int): NetworkState<NcsBundleDTO> = try {
        val resp: NcsBundleDTO? = networkClient.get {
            ncs(apiVersion, "_bundle/${bundleProfile}/${sequenceNumber}")
        }.body()
        resp?.let { NetworkState.Success(it) } ?: NetworkState.Empty
    } catch (e: Exception) {
        log.d(TAG, t = e) { "Error getting bundle($sequenceNumber)" }
        handleErrors(e)
    }

    override suspend fun getBundlePatch(sequenceNumber: Int): NetworkState<NcsBundleDTO> = try {
        val resp: NcsBundleDTO? = networkClient.get {
            // Uses the same "latest" path as getLatestBundle, and the patch query parameter
            // carries the sequence number.
            ncs(apiVersion, "_bundle/${bundleProfile}/latest", mapOf("patch" to sequenceNumber.toString()))
        }.body()
        resp?.let { NetworkState.Success(it) } ?: NetworkState.Empty
    } catch (e: Exception) {
        log.d(TAG, t = e) { "Error getting bundle patch($sequenceNumber)" }
        handleErrors(e)
    }

    override suspend fun getAssetBinary(assetHashWithProfile: String): NetworkState<ByteArray> = try {
        val resp = networkClient.get {
            // Assets pass a null version, so their path has no version segment.
            ncs(null, "_asset/${assetHashWithProfile}")
        }.body<ByteArray?>()
        resp?.let { NetworkState.Success(it) } ?: NetworkState.Empty
    } catch (e: Exception) {
        log.d(TAG, t = e) { "Error getting asset($assetHashWithProfile)" }
        handleErrors(e)
    }

    override fun streamAssetToDisk(assetHashWithProfile: String, sink: Sink): Flow<DownloadableState<Boolean>> = flow {
        // use closes the buffered sink, and with it the given sink, whether the copy ends normally
        // or with an error.
        sink.buffer().use { bufferedSink ->
            try {
                // prepareGet with execute streams the body inside the block instead of loading it
                // whole, and releases the response when the block returns.
                networkClient.prepareGet {
                    ncs(null, "_asset/${assetHashWithProfile}")
                }.execute { httpResponse ->
                    val length = httpResponse.contentLength()
                    emit(DownloadableState.Progress(0, length))
                    val byteChannel: ByteReadChannel = httpResponse.bodyAsChannel()
                    var cnt = 0L
                    while (!byteChannel.isClosedForRead) {
                        // Each packet holds at most BUFFER_SIZE bytes, and the inner loop drains
                        // it. A 100000-byte asset reports 32768, 65536, 98304 and then 100000.
                        val packet = byteChannel.readRemaining(BUFFER_SIZE)
                        while (!packet.endOfInput) {
                            val tmpBytes = packet.readBytes()
                            bufferedSink.write(tmpBytes)
                            cnt += tmpBytes.size
                            emit(DownloadableState.Progress(cnt, length))
                        }
                    }
                    // Flushed before Success is emitted, so the whole body has reached the sink
                    // once the collector sees success.
                    bufferedSink.flush()
                    emit(DownloadableState.Success(true))
                }
            } catch (e: Exception) {
                log.d(TAG, t = e) { "Error getting asset($assetHashWithProfile)" }
                // HTTP status failures keep their code as DownloadableState.HTTPError. Every other
                // failure becomes a plain Error built from the original exception.
                emit(when (val error = handleErrors<Boolean>(e)) {
                    is NetworkState.HTTPError -> DownloadableState.HTTPError(error.code, error.message, error.ex)
                    else -> DownloadableState.Error(e.message ?: e.toString(), e)
                })
            }
        }
    }
}
