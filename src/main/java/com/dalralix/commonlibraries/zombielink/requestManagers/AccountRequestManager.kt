/*
 * Wraps the AuthService calls for reading the current account, logging in, registering and
 * resetting a password. Each call runs on the IO scheduler and turns its failures into
 * ZombieLinkException. Login and registration share one flow: a non-blank returned token is copied
 * onto the caller's Credential and saved in the AuthenticationStore, an unsuccessful response
 * becomes an error, and if the store then reports authentication, /me is requested before the
 * original response is emitted. Login also copies the email and username from /me into the stored
 * credential. A password reset clears the stored credentials once it completes.
 */
package com.dalralix.commonlibraries.zombielink.requestManagers

import android.util.Log
import com.dalralix.commonlibraries.zombielink.AuthenticationStore
import com.dalralix.commonlibraries.zombielink.GsonHelper
import com.dalralix.commonlibraries.zombielink.ZombieLinkClient
import com.dalralix.commonlibraries.zombielink.endpoints.AuthService
import com.dalralix.commonlibraries.zombielink.transport.ErrorableResponse
import com.dalralix.commonlibraries.zombielink.transport.ZombieLinkException
import com.dalralix.commonlibraries.zombielink.transport.auth.AccountTransport
import com.dalralix.commonlibraries.zombielink.transport.auth.Credential
import com.dalralix.commonlibraries.zombielink.transport.auth.LoginResponse
import com.dalralix.commonlibraries.zombielink.transport.auth.PasswordResetRequest
import com.dalralix.commonlibraries.zombielink.transport.auth.RegistrationResponse
import io.reactivex.Completable
import io.reactivex.Maybe
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.functions.BiFunction
import io.reactivex.schedulers.Schedulers
import retrofit2.HttpException

class AccountRequestManager(client: ZombieLinkClient, internal val authStore: AuthenticationStore) : ZombieLinkRequestManager() {
    /**
     * Obtained from the client once at construction and shared by every request below.
     */
    internal val authService: AuthService = client.getService(AuthService::class.java, AuthService.getType())

    /**
     * Returns null unless the throwable is an HttpException whose error body Gson can read as the
     * given class; a parse failure is logged and swallowed, so callers fall back to a plain
     * wrapped exception.
     */
    private fun parseZLErrorResponse(throwable: Throwable, clazz: Class<out ErrorableResponse>): ErrorableResponse? {
        // First, make sure it's an HttpException.
        if (throwable is HttpException) {

            // Next make sure we actually have a response with an error body
            throwable.response()?.errorBody()?.let {

                // Parse ZL's error body, returning null if it can't be read.
                try {
                    val body = it.string()
                    return GsonHelper.gson.fromJson(body, clazz)
                } catch (e: Exception) {
                    Log.w(TAG, "error parsing error response", e)
                }
            }
        }

        return null
    }

    /**
     * Each read builds a new Maybe, so every access issues its own /me request; the result or the
     * wrapped error is delivered on the main thread.
     */
    val me: Maybe<AccountTransport>
        get() = authService.getMe()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .onErrorResumeNext { it: Throwable -> Maybe.error<AccountTransport>(ZombieLinkException(it)) }

    fun login(credential: Credential): Maybe<LoginResponse> {

        return authService.getToken(credential)
                .subscribeOn(Schedulers.io())
                .doOnEvent { it: LoginResponse?, _: Throwable? ->
                    Log.d(TAG, "login response received")
                    // Runs on the IO thread for a success event; an exception thrown here turns
                    // the stream into an error, which the handler below receives.
                    if (it != null) {
                        if (!it.token.isNullOrBlank()) {
                            credential.token = it.token
                            authStore.store(credential)
                        }
                        // The token is stored before this check, so a response that carries a
                        // token but reports failure still leaves the credential in the store.
                        if (!it.isSuccess) throw ZombieLinkException(it.formatedErrorMessage)
                    }
                }
                .flatMap { loginResponse ->

                    // Only call /me when the store holds an authenticated credential.
                    if (!authStore.isAuthenticated()) {
                        // With a blank token nothing was stored, so an unauthenticated store skips
                        // /me and emits the login response alone.
                        Maybe.just(loginResponse)
                    } else {

                        // Make the request for account transport to get extra data about the user
                        Maybe.zip(Maybe.just(loginResponse), authService.getMe().subscribeOn(Schedulers.io()),
                                BiFunction {
                                    loginResponse: LoginResponse, accountTransport: AccountTransport ->
                                    Log.d(TAG, "got me() response")

                                    // Store the credentials
                                    authStore.getCurrentCredential()?.let {
                                        // Checked again because the store may have changed between
                                        // the flatMap decision and the /me response.
                                        if (authStore.isAuthenticated()) {
                                            if (!accountTransport.email.isNullOrBlank()) it.email = accountTransport.email
                                            if (!accountTransport.username.isNullOrBlank()) it.username = accountTransport.username
                                            authStore.store(it)
                                        }
                                    }

                                    // Return the loginResponse (not the account transport)
                                    loginResponse
                                })
                    }
                }
                .observeOn(AndroidSchedulers.mainThread())

                // Handle zombielink's common error types
                .onErrorResumeNext { it: Throwable ->

                    // Update the error message to one that is readable
                    val loginResponse = parseZLErrorResponse(it, LoginResponse::class.java) as LoginResponse?
                    if (loginResponse != null) {
                        // A failed HTTP login whose error body parses as a LoginResponse becomes
                        // an exception carrying that response's formatted message and the parsed
                        // response itself. The exception thrown above is not an HttpException, so
                        // parsing returns null and it is wrapped by the else branch.
                        Maybe.error<LoginResponse>(ZombieLinkException(loginResponse.formatedErrorMessage, it,
                                loginResponse))
                    } else {
                        Maybe.error<LoginResponse>(ZombieLinkException(it))
                    }
                }
    }

    fun registerNewUser(credential: Credential): Maybe<RegistrationResponse> {
        // Unlike login, the error mapping comes before doOnEvent and flatMap here, so exceptions
        // raised by those later steps, including a /me failure, reach the subscriber without
        // passing through it. Token storage also runs on the main thread because of the earlier
        // observeOn.
        return authService.registerAccount(credential)

                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())

                // Handle zombielink's common error types
                .onErrorResumeNext { throwable: Throwable ->
                    // Update the error message to one that is readable
                    val registrationResponse = parseZLErrorResponse(throwable, RegistrationResponse::class.java) as RegistrationResponse?
                    if (registrationResponse != null) {
                        Maybe.error<RegistrationResponse>(ZombieLinkException(registrationResponse.formatedErrorMessage, throwable))
                    } else {
                        Maybe.error<RegistrationResponse>(ZombieLinkException(throwable))
                    }
                }

                .doOnEvent { it: RegistrationResponse?, _: Throwable? ->
                    if (it != null) {
                        if (!it.token.isNullOrBlank()) {
                            credential.token = it.token
                            authStore.store(credential)
                        }
                        if (!it.isSuccess) throw ZombieLinkException(it.formatedErrorMessage)
                    }
                }

                // /me where relevant
                .flatMap { registrationResponse ->
                    // Only call /me when the store holds an authenticated credential.
                    if (!authStore.isAuthenticated()) {
                        Maybe.just(registrationResponse)
                    } else {
                        // Make the request for account transport to get extra data about the user
                        Maybe.zip(Maybe.just(registrationResponse), authService.getMe().subscribeOn(Schedulers.io()),
                                BiFunction {
                                    // The account transport is discarded; /me is requested only so
                                    // that registration emits just after it succeeds.
                                    registrationResponse: RegistrationResponse, _: AccountTransport ->
                                    registrationResponse
                                })
                    }
                }
    }

    /**
     * Completes on the main thread with no value; an error is wrapped without parsing its body.
     */
    fun resetPassword(oldEmail: String): Completable {
        return authService.resetPassword(PasswordResetRequest(oldEmail))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .onErrorResumeNext { it: Throwable -> Completable.error(ZombieLinkException(it)) }
                .doOnComplete {
                    // Runs only on successful completion, so a failed reset leaves the stored
                    // credentials in place.
                    authStore.resetCredentials()
                }
    }

    companion object {

        /**
         * Log tag used by the login flow and the error-body parser.
         */
        val TAG = "AccountRequestManager"
    }

}
