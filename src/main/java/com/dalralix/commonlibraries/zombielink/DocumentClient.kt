/*
 * Builds one Retrofit instance over an OkHttp client that adds platform, OS, app version, device
 * and Basic authorization headers to every request, and hands out Retrofit service implementations
 * from it. Both constructors store the same settings and differ only in whether a mock interceptor
 * is passed to init. init must run after the fields are assigned, because the header interceptor
 * and the logging setup read them. getService creates each service interface once and reuses it
 * afterwards.
 */
package com.dalralix.commonlibraries.zombielink

import android.util.Base64
import java.util.concurrent.TimeUnit
import okhttp3.Interceptor
import okhttp3.OkHttpClient
import okhttp3.Response
import okhttp3.logging.HttpLoggingInterceptor
import retrofit2.Retrofit
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory
import kotlin.text.Charsets

class DocumentClient {

    companion object {
        /**
         * Header name shared by the auth interceptor and the log redaction; only this class can
         * reassign it.
         */
        var AUTHORIZATION = "Authorization"
            private set
    }

    /**
     * Created service implementations, keyed by interface class.
     */
    private val services = HashMap<Class<*>, Any>()
    private val baseURL: String
    private val authKey: String
    private val httpLogLevel: HttpLoggingInterceptor.Level?
    private val versionName: String
    private val versionCode: Int
    private var retrofit: Retrofit

    constructor(baseUrl: String, authKey: String,
                httpLogLevel: HttpLoggingInterceptor.Level?,
                versionName: String = "1.2.0-SNAPSHOT",
                versionCode: Int = 6) {
        this.baseURL = baseUrl
        this.authKey = authKey
        this.httpLogLevel = httpLogLevel
        this.versionName = versionName
        this.versionCode = versionCode
        retrofit = init(null)
    }

    constructor(baseUrl: String, authKey: String, mockInterceptor: Interceptor,
                httpLogLevel: HttpLoggingInterceptor.Level?,
                versionName: String = "1.2.0-SNAPSHOT",
                versionCode: Int = 6) {
        this.baseURL = baseUrl
        this.authKey = authKey
        this.httpLogLevel = httpLogLevel
        this.versionName = versionName
        this.versionCode = versionCode
        retrofit = init(mockInterceptor)
    }

    private fun init(mockInterceptor: Interceptor?): Retrofit {
        val client = OkHttpClient.Builder()

        client.addInterceptor(object : Interceptor {
            override fun intercept(chain: Interceptor.Chain): Response {
                val request = chain.request()
                val newRequest = request.newBuilder()

                // Set our platform-deets in a header
                newRequest.addHeader("X-Platform", "Android")
                newRequest.addHeader("X-OS-Version", "${android.os.Build.VERSION.SDK_INT} (${android.os.Build.VERSION.RELEASE})")
                newRequest.addHeader("X-App-Version", "$versionName ($versionCode)")
                newRequest.addHeader("X-Device", "${android.os.Build.MANUFACTURER} (${android.os.Build.MODEL})")

                // Basic auth with the key as the user part and an empty password: a key k is sent
                // as "Basic " followed by the Base64 of "k:". NO_WRAP keeps the encoded value on
                // one line, because a line break would corrupt the header.
                val string = authKey + ":"
                val base64EncodedAuthString = "Basic " + Base64.encodeToString(string.toByteArray(Charsets.UTF_8), Base64.NO_WRAP)
                newRequest.addHeader(AUTHORIZATION, base64EncodedAuthString)

                return chain.proceed(newRequest.build())
            }
        })

        // Added after the header interceptor, so OkHttp runs it later and it logs the headers
        // added above. redactHeader hides the authorization value in the log. A null level turns
        // logging off.
        if (httpLogLevel != null) {
            val logging = HttpLoggingInterceptor()
            logging.level = httpLogLevel
            logging.redactHeader(AUTHORIZATION)
            client.addInterceptor(logging)
        }

        client.connectTimeout(15, TimeUnit.SECONDS)
        client.readTimeout(15, TimeUnit.SECONDS)
        client.writeTimeout(15, TimeUnit.SECONDS)

        // Added last, so the mock runs after the header and logging interceptors and sees the
        // fully built request.
        if (mockInterceptor != null) {
            client.addInterceptor(mockInterceptor!!)
        }

        return Retrofit.Builder()
                .baseUrl(baseURL)
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                .client(client.build())
                .build()
    }

    fun <T> getService(klass: Class<T>): T {
        // On a cache miss, retrofit.create builds the implementation and also stores it.
        // klass.cast checks the cached object against the requested type.
        return klass.cast(services[klass] ?: (retrofit.create(klass) as Any).also { services[klass] = it })!!
    }
}
