/*
 * Sends the app's requests to the ZombieLink services through Ktor and turns their results into
 * NetworkState values. Each request's host comes from the service name and the current channel.
 * Bearer tokens live in the key-value repository as one "access||refresh" string under group
 * "KUH97". The Auth plugin's loadTokens and refreshTokens, the HttpSend interceptor for 403
 * responses, login and logout all read or replace that entry, and clearAuthTokenCache must follow
 * each change so the bearer provider reloads it. The channel is read from storage once at
 * construction, and switching it stores the new domain and logs out. Endpoint methods move onto a
 * shared network dispatcher and hand a client to request helpers. Purchases and receipts go
 * through a second client that has no Auth plugin.
 */
package com.dalralix.gumyocho.playerdata.zombielink

import com.dalralix.gumyocho.core.appTime
import com.dalralix.gumyocho.core.coroutines.DispatchProvider
import com.dalralix.gumyocho.core.coroutines.limited
import com.dalralix.gumyocho.core.di.injectLogger
import com.dalralix.gumyocho.models.AppInfo
import com.dalralix.gumyocho.models.DeviceInfo
import com.dalralix.gumyocho.playerdata.interactors.repositories.GycKeyValueRepository
import com.dalralix.gumyocho.playerdata.zombielink.transport.account.AccountMeTransport
import com.dalralix.gumyocho.playerdata.zombielink.transport.account.AccountProfileTransport
import com.dalralix.gumyocho.playerdata.zombielink.transport.account.EntitlementsTransport
import com.dalralix.gumyocho.playerdata.zombielink.transport.account.ImpersonateUserResponse
import com.dalralix.gumyocho.playerdata.zombielink.transport.account.ProfileUpdateRequest
import com.dalralix.gumyocho.playerdata.zombielink.transport.account.PurchasesTransport
import com.dalralix.gumyocho.playerdata.zombielink.transport.account.ReceiptTransport
import com.dalralix.gumyocho.playerdata.zombielink.transport.account.StatisticsTransport
import com.dalralix.gumyocho.playerdata.zombielink.transport.account.TokeRefreshRequest
import com.dalralix.gumyocho.playerdata.zombielink.transport.account.TokeRefreshResponse
import com.dalralix.gumyocho.playerdata.zombielink.transport.base.BaseTransport
import com.dalralix.gumyocho.playerdata.zombielink.transport.run.RunInfoTransport
import com.dalralix.gumyocho.playerdata.zombielink.transport.run.RunMetricsTransport
import com.dalralix.gumyocho.playerdata.zombielink.transport.run.RunRacePreferencesTransport
import com.dalralix.gumyocho.playerdata.zombielink.transport.run.RunTransport
import com.dalralix.gumyocho.playerdata.zombielink.transport.run.UnlockablesInfoTransport
import com.dalralix.gumyocho.playerdata.zombielink.transport.trophyCabinet.TrophyCabinetTransport
import io.ktor.client.HttpClient
import io.ktor.client.call.body
import io.ktor.client.network.sockets.ConnectTimeoutException
import io.ktor.client.plugins.ClientRequestException
import io.ktor.client.plugins.HttpRequestRetry
import io.ktor.client.plugins.HttpRequestTimeoutException
import io.ktor.client.plugins.HttpSend
import io.ktor.client.plugins.HttpTimeout
import io.ktor.client.plugins.UserAgent
import io.ktor.client.plugins.addDefaultResponseValidation
import io.ktor.client.plugins.auth.Auth
import io.ktor.client.plugins.auth.providers.BearerAuthProvider
import io.ktor.client.plugins.auth.providers.BearerTokens
import io.ktor.client.plugins.auth.providers.bearer
import io.ktor.client.plugins.contentnegotiation.ContentNegotiation
import io.ktor.client.plugins.defaultRequest
import io.ktor.client.plugins.logging.DEFAULT
import io.ktor.client.plugins.logging.LogLevel
import io.ktor.client.plugins.logging.Logging
import io.ktor.client.plugins.plugin
import io.ktor.client.request.HttpRequestBuilder
import io.ktor.client.request.accept
import io.ktor.client.request.headers
import io.ktor.client.request.parameter
import io.ktor.client.request.post
import io.ktor.client.request.request
import io.ktor.client.request.setBody
import io.ktor.http.ContentType
import io.ktor.http.HttpHeaders
import io.ktor.http.HttpMethod
import io.ktor.http.HttpStatusCode
import io.ktor.http.URLProtocol
import io.ktor.http.contentType
import io.ktor.http.encodedPath
import io.ktor.http.fullPath
import io.ktor.http.URLBuilder
import io.ktor.http.takeFrom
import io.ktor.serialization.kotlinx.json.json
import io.ktor.util.AttributeKey
import io.ktor.util.decodeBase64String
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.shareIn
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.withContext
import kotlinx.coroutines.currentCoroutineContext
import kotlinx.coroutines.ensureActive
import kotlinx.datetime.Instant
import kotlinx.serialization.Serializable
import kotlinx.serialization.json.Json
import org.koin.core.component.KoinComponent
import org.koin.core.component.get
import kotlin.time.Duration.Companion.seconds
import io.ktor.client.plugins.logging.Logger as KtorLogger

private const val KVChannelKey = "CH"
private const val KVAuthKey = "SKJVV"
private const val KVGroup = "KUH97"
private const val KVDelimiter = "||"

/**
 * The setting zombielink.<service>.url (system property, e.g. zombielink.runnerstore.url) points a service at
 * another server; else https://<service>.<channel domain>.
 */
private fun URLBuilder.zlHost(service: ZombieLinkService, channel: ZombieLinkChannel) {
    val url = System.getProperty("zombielink.${service.serviceName}.url")
    // takeFrom copies the whole override URL, but callers set encodedPath afterwards, so the
    // override's path is always replaced by the request's own path.
    if (url != null) takeFrom(url) else {
        protocol = URLProtocol.HTTPS
        host = "${service.serviceName}.${channel.domain}"
    }
}

/**
 * enableNetworkLogging only decides whether the Logging plugin is installed on both clients.
 * appInfo and deviceInfo feed the User-Agent header, the default query parameters and the
 * Accept-Language header.
 */
class ZombieLinkApi(
    private val repository: GycKeyValueRepository,
    private val appInfo: AppInfo,
    private val deviceInfo: DeviceInfo,
    enableNetworkLogging: Boolean,
) : KoinComponent {

    @PublishedApi
    internal val log by injectLogger("ZombieLinkApi")

    /**
     * Lazy, so the DispatchProvider is fetched from Koin on first network use rather than during
     * construction. The value passed through limited(6) is shared by every endpoint method and by
     * accessTokenFlow.
     */
    private val networkCoroutineContext by lazy {
        get<DispatchProvider>().io.limited(6)
    }

    /**
     * Read blocking at construction. A missing value yields the production domain, and a stored
     * string that matches no entry's domain also falls back to PRODUCTION, so the state is never
     * left unset.
     */
    private val channelState: MutableStateFlow<ZombieLinkChannel> = MutableStateFlow(
        repository.getStringBlocking(
            "KUH97",
            "CH",
            ZombieLinkChannel.PRODUCTION.domain
        ).let { channelString ->
            ZombieLinkChannel.entries.firstOrNull { it.domain == channelString }
                ?: ZombieLinkChannel.PRODUCTION
        }
    )

    /**
     * Starts at Public. loadTokens hands out tokens only while this is at least Read, so until a
     * caller raises it, requests go out without an Authorization header even when tokens are
     * stored.
     */
    internal var accessLevel = ZombieLinkAccessLevel.Public

    /**
     * zl sets this on each request it builds. The retry rules accept only an explicit true, so the
     * refresh request and builders set up by purchase(), which never set it, are not retried by
     * networkClient.
     */
    private val allowRetryKey = AttributeKey<Boolean>("allowRetryKey")
    /**
     * Shared by both clients and by accessTokenIsValid. Unknown keys are skipped, invalid values
     * fall back to property defaults, and NaN or Infinity are accepted.
     */
    private val jsonInstance =
        Json {
            this.allowSpecialFloatingPointValues = true
            this.coerceInputValues = true
            this.ignoreUnknownKeys = true
            this.useAlternativeNames = false
        }
    internal val client: HttpClient get() = networkClient

    /**
     * With expectSuccess, non-2xx responses throw ClientRequestException or
     * ServerResponseException. The try blocks below turn these into NetworkState through
     * toNetworkState.
     */
    private val networkClient: HttpClient = HttpClient {
        addDefaultResponseValidation()
        expectSuccess = true

        install(UserAgent) {
            agent = "Gumyocho ${appInfo.appNameAbbreviation} ${appInfo.appVersion}"
        }

        install(ContentNegotiation) {
            json(jsonInstance)
        }

        // 30 s to connect, 300 s for the whole request, 360 s of socket inactivity.
        install(HttpTimeout) {
            connectTimeoutMillis = 30.seconds.inWholeMilliseconds
            requestTimeoutMillis = 300.seconds.inWholeMilliseconds
            socketTimeoutMillis = 360.seconds.inWholeMilliseconds
        }

        install(Auth) {
            bearer {
                // Ktor calls this when the provider has no cached tokens. It returns the stored
                // pair if the access JWT is unexpired. Otherwise it tries a refresh with the
                // stored refresh token. Returning null sends the request unauthenticated.
                loadTokens {
                    val tokens = getBearerTokens()

                    if (tokens != null && accessLevel >= ZombieLinkAccessLevel.Read) {
                        if (accessTokenIsValid(tokens)) {
                            return@loadTokens tokens
                        }
                        log.i { "Refreshing token" }
                        // Default arguments take the refresh token from storage and clear the
                        // provider cache. The freshly stored pair is then read back, because
                        // refreshBearerTokens reports only success.
                        val result = refreshBearerTokens(networkClient)
                        return@loadTokens if (result) {
                            getBearerTokens()?.also {
                                log.i { "restored after refresh" }
                            }
                        } else {
                            null
                        }
                    } else {
                        null
                    }
                }
                // Ktor runs this after a 401 and caches what it returns. The cache is therefore
                // left alone here (clearExistingTokens = false). A failed refresh logs out and
                // returns null, so the 401 stands.
                refreshTokens {
                    val refreshToken = oldTokens?.refreshToken
                    val refreshSuccessful = refreshBearerTokens(this.client, refreshToken, clearExistingTokens = false)
                    if (!refreshSuccessful) {
                        logout()
                        return@refreshTokens null
                    }
                    getBearerTokens()
                }
            }
        }

        // Allows one retry after about 1 s plus up to 0.5 s of random jitter. It applies on a 408
        // or 5xx response, or on a connect or request timeout, and only for requests tagged
        // allowRetry = true by zl.
        install(HttpRequestRetry) {
            maxRetries = 1
            constantDelay(1_000L, 500L)
            retryIf { httpRequest, httpResponse ->
                (httpResponse.status.value == 408 || httpResponse.status.value in 500..599) && httpRequest.attributes.getOrNull(allowRetryKey) == true
            }
            retryOnExceptionIf { httpRequest, throwable ->
                val isTimeoutException = throwable is HttpRequestTimeoutException || throwable is ConnectTimeoutException
                // Retries only on timeouts of requests that allow it
                isTimeoutException && httpRequest.attributes.getOrNull(allowRetryKey) == true
            }
        }

        if (enableNetworkLogging)
            install(Logging) {
                logger = KtorLogger.DEFAULT
                level = LogLevel.INFO
            }

        defaultRequest {
            accept(ContentType.Application.Json)
        }
    }.apply {
        // On 403 try one token refresh and resend, otherwise log out
        plugin(HttpSend).intercept { request ->
            val originalCall = execute(request)
            // On a 403, a refresh is attempted only when a stored pair exists and its access token
            // has expired. If that refresh succeeds, the same request is sent once more and that
            // call is returned. In every other 403 case, including a valid but rejected token, the
            // session is logged out and the original 403 call is returned.
            if (originalCall.response.status == HttpStatusCode.Forbidden) {
                val tokens = getBearerTokens()
                if (tokens != null && !accessTokenIsValid(tokens)) {
                    val refreshed = refreshBearerTokens(originalCall.client, tokens.refreshToken, clearExistingTokens = true)
                    if (refreshed) {
                        return@intercept execute(request)
                    }
                }
                logout()
            }
            originalCall
        }
    }

    /**
     * Built on first use by pushPurchases or pushReceipt. It has no Auth plugin and ignores
     * allowRetryKey. retryOnExceptionOrServerErrors(maxRetries = 2) runs last and resets
     * maxRetries, so exceptions and 5xx responses get up to two retries with exponential backoff.
     */
    private val purchaseSyncClient by lazy {
        HttpClient {
            addDefaultResponseValidation()
            expectSuccess = true

            install(UserAgent) {
                agent = "Gumyocho ${appInfo.appNameAbbreviation} ${appInfo.appVersion}"
            }

            install(ContentNegotiation) {
                json(jsonInstance)
            }
            install(HttpTimeout) {
                connectTimeoutMillis = 30.seconds.inWholeMilliseconds
                requestTimeoutMillis = 300.seconds.inWholeMilliseconds
                socketTimeoutMillis = 360.seconds.inWholeMilliseconds
            }

            install(HttpRequestRetry) {
                maxRetries = 5
                exponentialDelay()
                retryOnExceptionOrServerErrors(maxRetries = 2)
            }

            if (enableNetworkLogging)
                install(Logging) {
                    logger = KtorLogger.DEFAULT
                    level = LogLevel.INFO
                }

            defaultRequest {
                accept(ContentType.Application.Json)
            }
        }
    }

    /**
     * Sets the Accept-Language header when the device supplies one, then the method, the host for
     * the service and channel, the retry flag, the path and the query. Map.plus lets its right
     * side win, so a caller parameter that shares a name with a default, such as "platform", is
     * replaced by the default value. path is taken as already encoded.
     */
    internal fun HttpRequestBuilder.zl(
        method: HttpMethod,
        service: ZombieLinkService,
        allowRetry: Boolean,
        path: String,
        params: Map<String, String>? = null,
    ) {
        this.headers {
            val acceptedLanguages = deviceInfo.acceptedLanguages
            if (acceptedLanguages != null)
                append(HttpHeaders.AcceptLanguage, acceptedLanguages)
        }
        val defaultParams: Map<String, String> = defaultQueryParams
        (params?.plus(defaultParams) ?: defaultParams).let { queryParams ->
            url {
                this@zl.method = method
                zlHost(service, channel)
                this@zl.attributes.put(allowRetryKey, allowRetry)
                encodedPath = path
                for ((key, value) in queryParams) {
                    this@zl.parameter(key, value)
                }
            }
        }
    }

    /**
     * Sets only the method, host and path. There is no Accept-Language header, no default query
     * parameters and no allowRetryKey, unlike zl.
     */
    internal fun purchase(
        builder: HttpRequestBuilder,
        method: HttpMethod,
        service: ZombieLinkService,
        path: String,
    ) {
        builder.url {
            builder.method = method
            zlHost(service, channel)
            encodedPath = path
        }
    }

    /**
     * Runs on the network dispatcher and decodes the body as T. Any Exception, including non-2xx
     * responses thrown because of expectSuccess, is logged and mapped through toNetworkState
     * instead of propagating.
     */
    private suspend inline fun <reified T> performRequest(
        client: HttpClient = networkClient,
        noinline request: HttpRequestBuilder.() -> Unit,
    ): NetworkState<T> {
        return withContext(networkCoroutineContext) {
            return@withContext try {
                val call = client.request { request() }
                NetworkState.Success(data = call.body<T>())
            } catch (e: Exception) {
                log.w(e) { "Call Failed" }
                e.toNetworkState()
            }
        }
    }

    /**
     * Uses the given refresh token, else the stored one, and returns false without any network
     * call when neither exists. A null body logs out. Otherwise the new pair is stored, and the
     * cache is cleared unless the caller asks to keep it.
     */
    internal suspend fun refreshBearerTokens(httpClient: HttpClient, refreshToken: String? = null, clearExistingTokens: Boolean = true): Boolean {
        val refresh = refreshToken ?: getBearerTokens()?.refreshToken ?: return false
        val tokens = httpClient.post(
            HttpRequestBuilder().apply {
                this.url {
                    contentType(ContentType.Application.Json)
                    method = HttpMethod.Post
                    zlHost(ZombieLinkService.RunnerStore, channel)
                    this.encodedPath = "/auth/token/refresh/"
                }
                this.setBody(TokeRefreshRequest(refresh))
                // AuthCircuitBreaker keeps the Auth plugin out of this call, so the refresh
                // request neither loads tokens nor triggers another refresh on a 401.
                this.attributes.put(Auth.AuthCircuitBreaker, Unit)
            }
        ).body<TokeRefreshResponse?>()
        if (tokens == null) {
            log.i { "Null value returned from token refresh api. Invalid refresh token" }
            logout()
            return false
        }
        // Store the tokens
        setAuthTokens(tokens.access, tokens.refresh, clearExistingTokens = clearExistingTokens)
        return true
    }

    private fun clearAuthTokenCache() {
        // Drops the cached bearer tokens so they are loaded again after changing them
        val authProvider = networkClient.plugin(Auth).providers.filterIsInstance<BearerAuthProvider>().firstOrNull()
        authProvider?.clearToken()
    }

    internal suspend fun setAuthTokens(authToken: String, refreshToken: String, clearExistingTokens: Boolean = true) {
        // Store the tokens
        val token = "$authToken||$refreshToken"
        // Overwrites any previous pair. Once the cache is cleared, the next request's loadTokens
        // picks up these values.
        repository.setString(
            "KUH97",
            "SKJVV",
            token
        )

        if (clearExistingTokens)
            clearAuthTokenCache()
    }

    internal suspend fun getBearerTokens(): BearerTokens? {
        val token =
            repository.getString(
                "KUH97",
                "SKJVV",
                null
            )?.split("||")
        // A pair is returned only when the stored string splits into exactly two non-empty parts.
        // For example, "abc||" gives ["abc", ""] and yields null, and a token that itself contains
        // "||" also yields null.
        return if (token != null && token.size == 2 && token[0].isNotEmpty() && token[1].isNotEmpty()) {
            BearerTokens(
                accessToken = token[0],
                refreshToken = token[1]
            )
        } else null
    }

    /**
     * Reads the access token as a JWT. The second dot-separated segment has its URL-safe
     * characters mapped to standard Base64, is decoded, and its exp claim is read as epoch
     * seconds. It is valid only when exp exists and lies after appTime(); for example, exp = 100
     * against a current time of 200 s gives false. A missing segment or bad Base64 or JSON is
     * logged and gives false.
     */
    internal fun accessTokenIsValid(tokens: BearerTokens): Boolean {
        val parts = tokens.accessToken.split(".")
        return try {
            val exp = jsonInstance.decodeFromString(
                ZLToken.serializer(),
                parts[1].replace('-', '+').replace('_', '/').decodeBase64String()
            ).exp
            val expiryDate = exp?.let { Instant.fromEpochSeconds(it) }
            expiryDate != null && expiryDate > appTime()
        } catch (e: Throwable) {
            log.w(e) { "Failure parsing BearerTokens.accessToken" }
            false
        }
    }

    /**
     * True for any non-empty stored string, even one that getBearerTokens would reject or whose
     * access token has expired.
     */
    suspend fun isLoggedIn(): Boolean {
        val token = repository.getString(
            "KUH97",
            "SKJVV",
            null
        )
        // A stored token counts as logged in
        return !token.isNullOrEmpty()
    }

    /**
     * No refresh is attempted here, so an expired token simply yields null.
     */
    suspend fun getAccessToken(): String? {
        val tokens = getBearerTokens()
        return if (tokens == null || !accessTokenIsValid(tokens)) null else tokens.accessToken
    }

    fun isLoggedInFlow(): Flow<Boolean> =
        repository.getStringFlow(
            "KUH97",
            "SKJVV",
            null
        ).map {
            !it.isNullOrEmpty()
        }.distinctUntilChanged()

    /**
     * Only exp is modelled, and other JWT claims are skipped by ignoreUnknownKeys.
     */
    @Serializable
    private class ZLToken(
        val exp: Long? = null
    )

    /**
     * zl, purchase and refreshBearerTokens read this for each request, so a channel change applies
     * to the next request built.
     */
    val channel: ZombieLinkChannel get() = channelState.value

    val channelFlow: Flow<ZombieLinkChannel> get() = channelState

    /**
     * The new domain is stored and the session logged out before the new value is published, and
     * only when the channel actually differs. update may run this lambda again if another update
     * races it.
     */
    suspend fun changeChannel(zombieLinkChannel: ZombieLinkChannel) {
        channelState.update {
            if (it != zombieLinkChannel) {
                repository.setString(
                    "KUH97",
                    "CH",
                    zombieLinkChannel.domain
                )
                logout()
            }
            zombieLinkChannel
        }
    }

    /**
     * Writing null makes isLoggedInFlow emit false and accessTokenFlow emit null. Clearing the
     * cache makes the next request's loadTokens find no tokens.
     */
    suspend fun logout() {
        repository.setString(
            "KUH97",
            "SKJVV",
            null
        )
        clearAuthTokenCache()
    }

    /**
     * Failure is only logged. The function neither throws nor returns a status, so callers must
     * check isLoggedIn or the flows. On success the tokens are stored and the provider cache
     * cleared.
     */
    suspend fun loginWithUsername(username: String, password: String) {
        val result: NetworkState<TokeRefreshResponse> = withContext(networkCoroutineContext) {
            loginWithUsername(networkClient, username, password)
        }
        return when (result) {
            NetworkState.Empty,
            is NetworkState.Error,
                -> log.w { "loginWithUsername Failed :$result" }
            is NetworkState.Success<TokeRefreshResponse> -> {
                setAuthTokens(result.data.access, result.data.refresh)
            }
        }
    }

    /**
     * Built once at construction from appInfo and deviceInfo and appended to every zl request.
     */
    private val defaultQueryParams = mapOf(
        "platform" to deviceInfo.platform,
        "os-version" to deviceInfo.osVersion,
        "device-model" to deviceInfo.deviceModel,
        "app-version" to appInfo.appVersion,
    )

    /**
     * Token validity is checked only when the stored string changes, so expiry alone produces no
     * new emission. The shared flow starts on the first collector and replays the latest value to
     * later ones.
     */
    val accessTokenFlow: Flow<String?> by lazy {
        repository.getStringFlow(
            "KUH97",
            "SKJVV",
            null
        ).map {
            getAccessToken()
        }.distinctUntilChanged()
            .shareIn(CoroutineScope(networkCoroutineContext), SharingStarted.Lazily, 1)
    }

    /** ARTEFACTS **/
    suspend fun getArtefacts() = getUnlockables("artefacts")
    /**
     * Artefacts and supplies share one pair of endpoints, told apart only by the type string.
     */
    suspend fun getSupplies() = getUnlockables("supplies")
    suspend fun updateArtefacts(data: UnlockablesInfoTransport) = updateUnlockables("artefacts", data)
    suspend fun updateSupplies(data: UnlockablesInfoTransport) = updateUnlockables("supplies", data)
    /**
     * Goes through purchaseSyncClient, so no bearer token is attached by the Auth plugin and its
     * own retry rules apply.
     */
    suspend fun pushPurchases(purchases: PurchasesTransport): NetworkState<Unit> = withContext(networkCoroutineContext) {
        pushPurchasesBlock(purchaseSyncClient, this@ZombieLinkApi, purchases)
    }

    suspend fun pushReceipt(receipt: ReceiptTransport): NetworkState<Unit> = withContext(networkCoroutineContext) {
        pushReceiptInlined(purchaseSyncClient, receipt)
    }


    /** ACCOUNTS **/
    suspend fun getMe(): NetworkState<AccountMeTransport> = withContext(networkCoroutineContext) {
        // Passes this instance along with the client.
        getMeRequest(networkClient, this@ZombieLinkApi)
    }

    /** Player Profile **/
    suspend fun getProfile(): NetworkState<AccountProfileTransport> = withContext(networkCoroutineContext) {
        getProfileRequest(networkClient, this@ZombieLinkApi)
    }

    suspend fun pushProfile(request: ProfileUpdateRequest): NetworkState<Unit> = withContext(networkCoroutineContext) {
        pushProfileBlock(networkClient, this@ZombieLinkApi, request)
    }

    suspend fun getEntitlements(): NetworkState<EntitlementsTransport> = withContext(networkCoroutineContext) {
        getEntitlementsRequest(networkClient, this@ZombieLinkApi)
    }

    /** Player Base **/
    suspend fun getBase(): NetworkState<BaseTransport> = withContext(networkCoroutineContext) {
        performGetBase(networkClient)
    }

    suspend fun updateBase(base: BaseTransport): NetworkState<BaseTransport> = withContext(networkCoroutineContext) {
        performUpdateBase(networkClient, base)
    }

    /** Trophy Cabinet **/
    suspend fun getTrophyCabinet(): NetworkState<TrophyCabinetTransport> = withContext(networkCoroutineContext) {
        // The argument list selects an overload that takes an HttpClient, not this member, so this
        // is not a recursive call; the same holds for the similar one-line delegations below.
        getTrophyCabinet(networkClient)
    }

    suspend fun updateTrophyCabinet(trophyCase: TrophyCabinetTransport): NetworkState<TrophyCabinetTransport> = withContext(networkCoroutineContext) {
        try {
          // allowRetry is false, so timeouts and 5xx responses on this PUT are not retried.
          networkClient.request {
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
          // Rethrows if this coroutine was cancelled, so cancellation is not reported as a network
          // error.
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

    /** RUNS **/
    suspend fun getRunsList(): NetworkState<List<RunInfoTransport>> = withContext(networkCoroutineContext) {
        getRunsList(networkClient)
    }

    suspend fun getRun(id: Long): NetworkState<RunTransport> = withContext(networkCoroutineContext) {
        getRun(networkClient, id)
    }

    suspend fun createRun(run: RunTransport): NetworkState<RunTransport> = withContext(networkCoroutineContext) {
        performCreateRun(networkClient, run)
    }

    suspend fun updateRun(run: RunTransport): NetworkState<RunTransport> = withContext(networkCoroutineContext) {
        updateRunRequest(run)
    }

    suspend fun deleteRun(id: Long): NetworkState<Unit> = withContext(networkCoroutineContext) {
        performDeleteRun(networkClient, id)
    }

    suspend fun updateRunMetrics(runId: Long, metrics: RunMetricsTransport): NetworkState<RunInfoTransport> =
        withContext(networkCoroutineContext) {
            updateRunMetricsRequest(runId, metrics)
        }

    /** RUN RACE PREFERENCES **/
    suspend fun getRunRacePreferences(runId: Long): NetworkState<RunRacePreferencesTransport> =
        withContext(networkCoroutineContext) {
            getRunRacePreferences(networkClient, runId)
        }

    suspend fun updateRunRacePreferences(
        runId: Long,
        data: RunRacePreferencesTransport,
    ): NetworkState<RunRacePreferencesTransport> = withContext(networkCoroutineContext) {
        try {
          // Same handling as updateTrophyCabinet, with a run-specific path and no retry.
          networkClient.request {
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

    /** SELF RELATED **/
    private suspend fun getUnlockables(type: String): NetworkState<UnlockablesInfoTransport> = withContext(networkCoroutineContext) {
        getUnlockables(networkClient, type)
    }

    private suspend fun updateUnlockables(
        type: String,
        data: UnlockablesInfoTransport,
    ): NetworkState<UnlockablesInfoTransport> = withContext(networkCoroutineContext) {
        updateUnlockablesRequest(networkClient, type, data)
    }

    /** Runner Related **/
    suspend fun impersonate(username: String): NetworkState<ImpersonateUserResponse> =
        withContext(networkCoroutineContext) {
            impersonate(networkClient, username)
        }

    /** Statistics **/
    suspend fun getStatistics(): NetworkState<StatisticsTransport> = withContext(networkCoroutineContext) {
        getStatistics(networkClient)
    }
}
