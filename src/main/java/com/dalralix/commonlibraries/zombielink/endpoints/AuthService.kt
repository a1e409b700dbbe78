/*
 * Declares the Retrofit endpoints for account work: token login, registration, reading the current
 * account, password reset, and listing, adding and deleting email subscriptions. Each path is
 * relative to the base URL. Methods return Maybe when a response body is decoded and Completable
 * when only success or error matters. The companion getType ties the interface to
 * ServiceType.RUNNERSTORE, the same value BaseService and RunService report.
 */
package com.dalralix.commonlibraries.zombielink.endpoints

import com.dalralix.commonlibraries.zombielink.ServiceType
import com.dalralix.commonlibraries.zombielink.transport.auth.AccountTransport
import com.dalralix.commonlibraries.zombielink.transport.auth.Credential
import com.dalralix.commonlibraries.zombielink.transport.auth.EmailSubscriptionTransport
import com.dalralix.commonlibraries.zombielink.transport.auth.LoginResponse
import com.dalralix.commonlibraries.zombielink.transport.auth.PasswordResetRequest
import com.dalralix.commonlibraries.zombielink.transport.auth.RegistrationResponse
import io.reactivex.Completable
import io.reactivex.Maybe
import retrofit2.Call
import retrofit2.http.Body
import retrofit2.http.DELETE
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.Path

interface AuthService {

    @POST("api-token-auth/")
    fun getToken(@Body credential: Credential): Maybe<LoginResponse>

    /**
     * Same endpoint and body as getToken, but returned as a plain Retrofit Call, so a caller can
     * run it with execute or enqueue instead of subscribing to an Rx stream.
     */
    @POST("api-token-auth/")
    fun getAuthToken(@Body credential: Credential): Call<LoginResponse>


    @POST("account/register/")
    fun registerAccount(@Body credential: Credential): Maybe<RegistrationResponse>

    @GET("account/me/")
    fun getMe(): Maybe<AccountTransport>

    @POST("account/password/reset/")
    fun resetPassword(@Body email: PasswordResetRequest): Completable

    @GET("account/email_subscriptions/")
    fun fetchEmailSubsctiptions(): Maybe<Array<EmailSubscriptionTransport>>

    @POST("account/email_subscriptions/")
    fun addEmailSubscription(@Body subscriptionTransport: EmailSubscriptionTransport): Completable

    @DELETE("account/email_subscriptions/{listId}/")
    fun deleteEmailSubscription(@Path("listId") listId: String): Completable


    companion object {
        fun getType() = ServiceType.RUNNERSTORE
    }
}
