/*
 * Fetches content bundles and downloads asset files from a remote content service over a single
 * Ktor client configured here. All requests go through the ncs builder, which fills in the base
 * URL, shared-secret header, JSON accept type and a path built from the current endpoint's
 * version, channel and profile. The endpoint can be swapped at runtime with changeEndpoint, and
 * later requests pick up the new values because the URL is read on every call. Each fetch turns
 * its response or exception into a NetworkState, while asset downloads are handed to the injected
 * downloader along with the same client.
 */
package com.dalralix.gumyocho.content.ncs.network

import co.touchlab.kermit.Logger

import com.dalralix.gumyocho.content.ncs.network.transport.NcsBundleDTO
import com.dalralix.gumyocho.core.FileLocation
import com.dalralix.gumyocho.core.FileSystem
import com.dalralix.gumyocho.core.di.injectLogger
import com.dalralix.gumyocho.models.AppInfo

import io.ktor.client.HttpClient
import io.ktor.client.call.body
import io.ktor.client.plugins.ClientRequestException
import io.ktor.client.plugins.HttpRequestRetry
import io.ktor.client.plugins.HttpTimeout
import io.ktor.client.plugins.RedirectResponseException
import io.ktor.client.plugins.ServerResponseException
import io.ktor.client.plugins.UserAgent
import io.ktor.client.plugins.contentnegotiation.ContentNegotiation
import io.ktor.client.plugins.logging.DEFAULT
import io.ktor.client.plugins.logging.LogLevel
import io.ktor.client.plugins.logging.Logging
import io.ktor.client.request.HttpRequestBuilder
import io.ktor.client.request.accept
import io.ktor.client.request.header
import io.ktor.client.request.parameter
import io.ktor.client.request.prepareRequest
import io.ktor.client.statement.HttpResponse
import io.ktor.http.ContentType
import io.ktor.http.HttpMethod
import io.ktor.http.encodedPath
import io.ktor.http.takeFrom
import io.ktor.serialization.kotlinx.json.json

import kotlinx.coroutines.currentCoroutineContext
import kotlinx.coroutines.ensureActive
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.serialization.ExperimentalSerializationApi
import kotlinx.serialization.json.Json

import org.koin.core.component.KoinComponent
import org.koin.core.component.get
import org.koin.core.component.inject

@OptIn(ExperimentalSerializationApi::class)
internal class NcsApiImpl(
    ncsEndpoint: NcsEndpoint,
    private val appInfo: AppInfo,
    enableNetworkLogs: Boolean,
    strictDeserialization: Boolean = false,
) : NcsApi, KoinComponent {
    private val log: Logger by injectLogger("NcsApiImpl")
    /**
     * Resolved eagerly during construction, unlike the logger and downloader, which are resolved
     * lazily on first use.
     */
    private val fileSystem: FileSystem = get()
    private val assetDownloader: NcsAssetDownloader by inject()

    /**
     * Assigning this also pushes the new channel into channelFlow. The initializer does not run
     * the setter, so channelFlow gets its starting value from its own initializer.
     */
    private var endpoint: NcsEndpoint = ncsEndpoint
        set(value) {
            field = value
            channelFlow.value = value.channel
        }
    override val channelFlow = MutableStateFlow(ncsEndpoint.channel)

    override val apiVersion get() = endpoint.version
    override val bundleProfile get() = endpoint.profile
    override val channel get() = endpoint.channel

    /**
     * Only the endpoint is replaced. A request already built keeps the URL and secret it read when
     * it was prepared.
     */
    override fun changeEndpoint(endpoint: NcsEndpoint) {
        this.endpoint = endpoint
    }

    companion object {
        const val BUFFER_SIZE = 64 * 1024L // 64 kilobytes

        /**
         * Status-carrying response exceptions keep their HTTP code. Anything else, such as a
         * timeout or an I/O failure, yields a null code and falls back to toString when the
         * message is null.
         */
        internal fun handleErrors(ex: Exception): NetworkState.Error {
            return when (ex) {
                is RedirectResponseException -> {
                    NetworkState.Error(
                        ex.response.status.value,
                        ex.message,
                        ex
                    )
                }

                is ClientRequestException -> {
                    NetworkState.Error(
                        ex.response.status.value,
                        ex.message,
                        ex
                    )
                }

                is ServerResponseException -> {
                    NetworkState.Error(
                        ex.response.status.value,
                        ex.message,
                        ex
                    )
                }

                else -> {
                    NetworkState.Error(
                        null,
                        ex.message ?: ex.toString(),
                        ex
                    )
                }
            }
        }
    }

    /**
     * With strictDeserialization false, unknown JSON keys are skipped and invalid values for
     * fields that have defaults are replaced by those defaults. The "schema" field chooses the
     * subtype for polymorphic payloads.
     */
    override val networkJsonInstance = Json {
        classDiscriminator = "schema"
        coerceInputValues = !strictDeserialization
        ignoreUnknownKeys = !strictDeserialization
        allowSpecialFloatingPointValues = true
    }
    private val networkClient = HttpClient() {
        install(UserAgent) {
            agent = "Gumyocho ${appInfo.appNameAbbreviation} ${appInfo.appVersion}"
        }
        install(ContentNegotiation) {
            json(networkJsonInstance)
        }
        // The whole request may take up to 5 minutes, but the connection must open within 30
        // seconds.
        install(HttpTimeout) {
            connectTimeoutMillis = 30_000
            requestTimeoutMillis = 300_000
            socketTimeoutMillis = 360_000
        }
        // Failed attempts caused by exceptions are retried up to 3 more times, waiting 3 seconds
        // plus up to 1 second of random jitter before each retry.
        install(HttpRequestRetry) {
            maxRetries = 3
            constantDelay(3000, 1000)
            retryOnException()
        }
        if (enableNetworkLogs) {
            install(Logging) {
                logger = io.ktor.client.plugins.logging.Logger.DEFAULT
                level = LogLevel.INFO
            }
        }
    }

    /**
     * Builds the URL from the current endpoint on every call, so changeEndpoint affects all
     * requests prepared after it.
     */
    private fun HttpRequestBuilder.ncs(
        ver: String?,
        path: String,
        params: Map<String, String>? = null,
    ) {
        url {
            header(
                "X-Press-Shared-Secret",
                endpoint.sharedSecret
            )
            accept(
                ContentType.Application.Json
            )
            // takeFrom replaces the whole URL, including its path, so it must come before
            // encodedPath is set.
            // The setting gumyocho.content.url (a system property) points the client at another
            // content server.
            takeFrom(System.getProperty("gumyocho.content.url") ?: "https://content-api.example")
            // A null or empty version drops that segment. For example, ver "2", channel path
            // "beta" and path "_bundle/full/latest" give "press/2/beta/_bundle/full/latest", or
            // "press/beta/_bundle/full/latest" with no version.
            val verPath = if (!ver.isNullOrEmpty()) {
                "press/$ver/"
            } else {
                "press/"
            }
            encodedPath = "$verPath${channel.path}/$path"
            // Query values are added as given, and a null map adds no parameters.
            params?.forEach {
                parameter(it.key, it.value)
            }
        }
    }

    override suspend fun getLatestBundle(): NetworkState<NcsBundleDTO> {
        return try {
            val statement = networkClient.prepareRequest {
                ncs(
                    apiVersion,
                    "_bundle/$bundleProfile/latest",
                )
                method = HttpMethod.Get
            }
            // The body is read as nullable, so a null payload becomes Empty instead of a parse
            // failure.
            val ncsBundle = statement.execute().call.body<NcsBundleDTO?>()
            if (ncsBundle != null) {
                NetworkState.Success(ncsBundle)
            } else {
                NetworkState.Empty
            }
        } catch (ex: Exception) {
            // Rethrows if the coroutine was cancelled, so cancellation propagates instead of being
            // reported as an Error state.
            currentCoroutineContext().ensureActive()
            log.w(ex) { "Error getting latest bundle" }
            handleErrors(ex)
        }
    }

    override suspend fun getBundle(sequenceNumber: Int): NetworkState<NcsBundleDTO> {
        return try {
            val statement =
                networkClient.prepareRequest {
                    ncs(
                        apiVersion,
                        "_bundle/$bundleProfile/$sequenceNumber",
                    )
                    method = HttpMethod.Get
                }
            val ncsBundle = statement.execute().call.body<NcsBundleDTO?>()
            if (ncsBundle != null) {
                NetworkState.Success(ncsBundle)
            } else {
                NetworkState.Empty
            }
        } catch (ex: Exception) {
            currentCoroutineContext().ensureActive()
            log.w(ex) { "Error getting bundle($sequenceNumber)" }
            handleErrors(ex)
        }
    }

    /**
     * Uses the same "latest" bundle path but adds a patch query parameter holding the caller's
     * sequence number.
     */
    override suspend fun getBundlePatch(sequenceNumber: Int): NetworkState<NcsBundleDTO> {
        return try {
            val statement =
                networkClient.prepareRequest {
                    ncs(
                        apiVersion,
                        "_bundle/$bundleProfile/latest",
                        mapOf(
                            "patch" to sequenceNumber.toString(),
                        )
                    )
                    method = HttpMethod.Get
                }
            val result: HttpResponse = statement.execute()
            // The status is checked by hand here, unlike the other fetches. Any 2xx code parses
            // the body, 304 means no change and returns Empty, and any other code becomes an Error
            // with that code.
            if (result.status.value in 200..299) {
                val ncsBundle = result.call.body<NcsBundleDTO?>()
                if (ncsBundle != null) {
                    NetworkState.Success(ncsBundle)
                } else {
                    NetworkState.Empty
                }
            } else if (result.status.value == 304) {
                // ignore not modified patch response
                log.d {"${result.status.value} Bundle patch ($sequenceNumber) has not changed"}
                NetworkState.Empty
            } else {
                log.w {"${result.status.value} Network Error getting bundle patch: $result"}
                NetworkState.Error(
                    result.status.value,
                    "Network Error getting bundle patch",
                    IllegalStateException("Bad Response: $result")
                )
            }
        } catch (ex: Exception) {
            currentCoroutineContext().ensureActive()
            log.w(ex) { "Error getting bundle patch ($sequenceNumber)" }
            handleErrors(ex)
        }
    }

    /**
     * Returns the downloader's flow as is. The client, endpoint and app info are shared with it,
     * so downloads use the same user agent, timeouts and retries as the fetches.
     */
    override fun downloadAssetFile(
        assetHashWithProfile: String,
        location: FileLocation,
        relativePath: String,
        fileName: String,
    ): Flow<NetworkDownloadState<Unit>> {
        // Absolute destination path for the iOS side. The Android side writes through the file
        // sink built from the same location, relative path and file name.
        val destinationName = "${fileSystem.getLocationParent(location)}/$relativePath/$fileName"
        return assetDownloader.downloadAsset(
            endpoint = endpoint,
            appInfo = appInfo,
            androidFileSink = fileSystem.fileSink(location, relativePath, fileName),
            androidHttpClient = networkClient,
            log = log,
            assetHashWithProfile = assetHashWithProfile,
            iOSDestinationPath = destinationName
        )
    }
}
