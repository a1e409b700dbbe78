/*
 * Builds two Retrofit clients: one for the runner store, which carries authentication, and one for
 * the subscriptions service, which does not. It also hands out cached service proxies made from
 * them. Both OkHttp clients go through setupHttpClient, which adds common headers, a traffic tag,
 * timeouts, optional body logging and a listener that counts calls in flight into a single
 * processor read by isTranmittingData. Runner store requests get a JWT Authorization header from
 * the AuthenticationStore. A 401 challenge makes the authenticator log in again and retry with the
 * new token, while a 403 clears the stored credentials.
 */
package com.dalralix.commonlibraries.zombielink

import android.net.TrafficStats
import android.os.Build

import com.dalralix.commonlibraries.zombielink.endpoints.AuthService
import com.dalralix.commonlibraries.zombielink.transport.auth.Credential

import io.reactivex.Flowable
import io.reactivex.processors.BehaviorProcessor

import java.util.concurrent.TimeUnit
import java.util.concurrent.atomic.AtomicInteger

import okhttp3.Authenticator
import okhttp3.Call
import okhttp3.EventListener
import okhttp3.Interceptor
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.Response
import okhttp3.Route
import okhttp3.logging.HttpLoggingInterceptor

import retrofit2.Retrofit
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory
import retrofit2.converter.gson.GsonConverterFactory

class ZombieLinkClient {
    /**
     * Proxy cache keyed by service interface class only; getService guards it by synchronizing on
     * this map.
     */
    private val services: HashMap<Class<out Any>, Any> = HashMap()
    private val numberOfConnections = AtomicInteger(0)
    /**
     * Starts at 0, so a new subscriber to isTranmittingData sees false at once when no call has
     * started.
     */
    private val numberOfConnectsionProcessor: BehaviorProcessor<Int> = BehaviorProcessor.createDefault(0)
    private val useStagingEndpoints: Boolean
    private val isDebug: Boolean

    private val runnerstoreRetrofit: Retrofit
    private var subscriptionsRetrofit: Retrofit
    private val versionName: String
    private val versionCode: Int

    constructor(
            useStagingEndpoints: Boolean = false,
            authStore: AuthenticationStore,
            isDebug: Boolean,
            versionName: String = "1.2.0-SNAPSHOT",
            versionCode: Int = 6
    ) {
        this.useStagingEndpoints = useStagingEndpoints
        // isDebug must be set before the init calls below, because setupHttpClient reads it while
        // building. versionName and versionCode are read only inside the header interceptor when a
        // request runs, so setting them afterwards is enough.
        this.isDebug = isDebug
        runnerstoreRetrofit = initRunnersoreRetrofit(getRunnerstoreBaseUrl(), authStore)
        subscriptionsRetrofit = initSubscriptionRetrofit(getSubscriptionsBaseUrl())
        this.versionName = versionName
        this.versionCode = versionCode
    }

    /**
     * Same as the first constructor, but mockInterceptor is added to both clients ahead of the
     * authentication interceptor.
     */
    constructor(
            useStagingEndpoints: Boolean = false,
            authStore: AuthenticationStore,
            mockInterceptor: Interceptor,
            isDebug: Boolean,
            versionName: String = "1.2.0-SNAPSHOT",
            versionCode: Int = 6
    ) {
        this.useStagingEndpoints = useStagingEndpoints
        this.isDebug = isDebug
        runnerstoreRetrofit = initRunnersoreRetrofit(getRunnerstoreBaseUrl(), authStore, mockInterceptor)
        subscriptionsRetrofit = initSubscriptionRetrofit(getSubscriptionsBaseUrl(), mockInterceptor)
        this.versionName = versionName
        this.versionCode = versionCode
    }

    // The settings zombielink.runnerstore.url and zombielink.subscriptions.url (system properties) point the
    // client at another server.
    private fun getRunnerstoreBaseUrl() : String = System.getProperty("zombielink.runnerstore.url") ?: if (useStagingEndpoints) {
        "https://runnerstore.staging.api.example"

    } else {
        "https://runnerstore.api.example"
    }

    /**
     * Both base URLs are read once, during construction, so the properties must be set before the
     * client is built.
     */
    private fun getSubscriptionsBaseUrl() : String {
        return System.getProperty("zombielink.subscriptions.url") ?: if (useStagingEndpoints) {
            "https://subscriptions.staging.api.example"
        } else {
            "https://subscriptions.api.example"
        }
    }

    /**
     * Application interceptors run in the order they are added: common headers, debug logging, the
     * mock, then the auth header. If the mock answers without proceeding, the auth interceptor
     * never runs.
     */
    private fun initRunnersoreRetrofit(baseUrl: String, authStore: AuthenticationStore, mockInterceptor: Interceptor? = null): Retrofit {
        val httpClientBuilder = setupHttpClient(OkHttpClient.Builder())

        // optional interceptor used to mock server responses
        if (mockInterceptor != null) {
            httpClientBuilder.addInterceptor(mockInterceptor)
        }

        // interceptor
        httpClientBuilder.addInterceptor(Interceptor { chain ->
            val builder = chain.request().newBuilder()
            // A blank or null token adds no header. "abc" is sent as "JWT abc", and "JWT abc" is
            // sent unchanged.
            authStore.getAuthToken()?.let { authToken ->
                if (authToken.isNotBlank()) {
                    if (!authToken.startsWith("JWT ")) {
                        builder.addHeader(AUTHORIZATION, "JWT $authToken")
                    } else {
                        builder.addHeader(AUTHORIZATION, authToken)
                    }
                }
            }
            val response = chain.proceed(builder.build())
            // peekBody copies the whole error body into memory, so the original response can be
            // closed and a copy returned that the caller can still read.
            if (response.code == 403) {
                authStore.resetCredentials()
                val errorBody = response.peekBody(Long.MAX_VALUE)
                response.close()
                return@Interceptor response.newBuilder().body(errorBody).build()
            }
            return@Interceptor response
        })

        // authenticator
        httpClientBuilder.authenticator(object : Authenticator {
            // Returning null stops OkHttp from retrying, and returning a request retries with it.
            // credential cannot be null past the first check, because a null credential makes the
            // password test true.
            override fun authenticate(route: Route?, response: Response): Request? {
                val credential = authStore.getCurrentCredential()
                val authToken = response.request.header(AUTHORIZATION)

                if (credential?.password.isNullOrBlank() || (credential?.username.isNullOrBlank() && credential?.email.isNullOrBlank())) {
                    authStore.resetCredentials()
                    return null
                }

                // login again
                val authService = getService(AuthService::class.java, AuthService.getType())
                // Runs a blocking login call on the current OkHttp thread. An unsuccessful
                // response has no body, so the token comes out null and the method gives up below.
                val newAuthToken = authService.getAuthToken(credential!!).execute().body()?.token

                // if no new token is obtained, give up
                // and ask the authStore to reset our "authentication token"
                if (newAuthToken.isNullOrBlank() || (newAuthToken.removePrefix("JWT ") == authToken?.removePrefix("JWT "))) {
                    authStore.resetCredentials()
                    return null
                }

                // auth succeeds
                authStore.store(Credential(
                        email = credential.email,
                        username = credential.username,
                        password = credential.password,
                        token = newAuthToken))

                // auth-ed request
                return response.request
                        .newBuilder()
                        .header(AUTHORIZATION, "JWT $newAuthToken")
                        .build()
            }
        })

        return Retrofit.Builder()
                .baseUrl(baseUrl)
                .addConverterFactory(GsonConverterFactory.create(GsonHelper.gson))
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                .client(httpClientBuilder.build())
                .build()
    }

    /**
     * With no authenticator, a 401 from this service reaches the caller unchanged.
     */
    private fun initSubscriptionRetrofit(baseUrl: String, mockInterceptor: Interceptor? = null): Retrofit {
        val httpClientBuilder = setupHttpClient(OkHttpClient.Builder())
        if (mockInterceptor != null) {
            httpClientBuilder.addInterceptor(mockInterceptor)
        }
        // there is no authentication for subscriptions

        return Retrofit.Builder()
                .baseUrl(baseUrl)
                .addConverterFactory(GsonConverterFactory.create(GsonHelper.gson))
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                .client(httpClientBuilder.build())
                .build()
    }

    private fun setupHttpClient(clientBuilder: OkHttpClient.Builder): OkHttpClient.Builder {
        val httpClientBuilder = clientBuilder

        // Tags socket traffic from the thread running the call with NETWORK_TAG, so the platform's
        // traffic statistics attribute it to that tag.
        httpClientBuilder.addInterceptor(Interceptor { chain ->
            TrafficStats.setThreadStatsTag(NETWORK_TAG)

            val requestBuilder = chain.request().newBuilder()
                    .addHeader("Accept", "application/json; charset=UTF-8")
                    .addHeader("X-Platform", "Android")
                    .addHeader("X-OS-Version", "${Build.VERSION.SDK_INT} (${Build.VERSION.RELEASE})")
                    .addHeader("X-App-Version", "$versionName ($versionCode)")
                    .addHeader("X-Device", "${Build.MANUFACTURER} (${Build.MODEL})")
            chain.proceed(requestBuilder.build())
        })

        // Both clients share one counter, so the count covers calls in flight on either. Each
        // callStart raises it by one and each callEnd or callFailed lowers it by one.
        httpClientBuilder.eventListener(object: EventListener() {
            override fun callFailed(call: Call, ioe: java.io.IOException) {
                super.callFailed(call, ioe)
                // onNext is called from OkHttp's threads, so subscribers receive counts on
                // whichever thread ended the call.
                numberOfConnectsionProcessor.onNext(numberOfConnections.decrementAndGet())
            }
            override fun callEnd(call: Call) {
                super.callEnd(call)
                numberOfConnectsionProcessor.onNext(numberOfConnections.decrementAndGet())
            }
            override fun callStart(call: Call) {
                super.callStart(call)
                numberOfConnectsionProcessor.onNext(numberOfConnections.incrementAndGet())
            }
        })

        // Logs full request and response bodies but masks the Authorization header.
        if (isDebug) {
            val logging = HttpLoggingInterceptor()
            logging.level = HttpLoggingInterceptor.Level.BODY
            logging.redactHeader(AUTHORIZATION)
            httpClientBuilder.addInterceptor(logging)
        }

        // readTimeout limits each wait for incoming data, not the whole call, so a slow response
        // may take longer than 600 seconds in total.
        return httpClientBuilder
                .connectTimeout(30, TimeUnit.SECONDS)
                .writeTimeout(60, TimeUnit.SECONDS)
                .readTimeout(600, TimeUnit.SECONDS)
    }

    /**
     * The first request for a class builds the proxy from the Retrofit that type selects and
     * caches it. Later requests return the cached proxy whatever type they pass. DOCUMENTS throws
     * and caches nothing. The unchecked cast holds because each entry was made by create(klass).
     */
    @Suppress("UNCHECKED_CAST")
    fun <T : Any> getService(klass: Class<T>, type: ServiceType): T {
        val service = synchronized(services) { services[klass] ?: kotlin.run {
            when (type) {
                ServiceType.SUBSCRIPTIONS -> subscriptionsRetrofit.create(klass)
                ServiceType.RUNNERSTORE -> runnerstoreRetrofit.create(klass)
                ServiceType.DOCUMENTS -> throw NotImplementedError("ServiceType.DOCUMENTS is not implemented")
            }.also {
                services[klass] = it
            }
        } }
        return service as T
    }

    /**
     * Emits on every change of the count, so going from 1 to 2 calls emits true twice.
     */
    fun isTranmittingData() : Flowable<Boolean> {
        return numberOfConnectsionProcessor.map {
            it > 0
        }
    }
    /**
     * Reads the current count without subscribing; a processor with no value counts as idle.
     */
    fun isTranmittingDataNow() = (numberOfConnectsionProcessor.value ?: 0) > 0


    /**
     * AUTHORIZATION names the header set by the interceptor and authenticator and masked by the
     * logger.
     */
    companion object {
        var AUTHORIZATION = "Authorization"
            private set
        var NETWORK_TAG = 6363
            private set
    }
}
