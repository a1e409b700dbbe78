/*
 * Wraps a ZombieLinkClient behind one API for the app: email subscriptions, login and
 * registration, purchase and subscription sync, runs, races, unlockables and base data.
 * Construction first builds the AuthenticationStore over SharedPreferencesUtil, then the client
 * that shares that store. Each request manager is built lazily from the client on first use. Most
 * calls return an Rx Maybe, Completable or Flowable with observeOn moving results to the Android
 * main thread, so callers subscribe and handle emissions on the UI thread. register instead
 * subscribes itself and reports through a TokenRetrievalHandler, and the companion's flags gate
 * the debug logging.
 */
package com.dalralix.zombiesrunclient.zombielink

import android.util.Log

import com.android.billingclient.api.Purchase
import com.dalralix.commonlibraries.zombielink.AuthenticationStore
import com.dalralix.commonlibraries.zombielink.ZombieLinkClient
import com.dalralix.commonlibraries.zombielink.requestManagers.AccountRequestManager
import com.dalralix.commonlibraries.zombielink.requestManagers.BaseRequestManager
import com.dalralix.commonlibraries.zombielink.requestManagers.EmailSubscriptionRequestManager
import com.dalralix.commonlibraries.zombielink.requestManagers.RunRequestManager
import com.dalralix.commonlibraries.zombielink.requestManagers.SubscriptionRequestManager
import com.dalralix.commonlibraries.zombielink.transport.auth.Credential
import com.dalralix.commonlibraries.zombielink.transport.auth.EmailSubscriptionTransport
import com.dalralix.commonlibraries.zombielink.transport.auth.LoginResponse
import com.dalralix.commonlibraries.zombielink.transport.base.BaseTransport
import com.dalralix.commonlibraries.zombielink.transport.run.RaceEntryInfoTransport
import com.dalralix.commonlibraries.zombielink.transport.run.RunInfoTransport
import com.dalralix.commonlibraries.zombielink.transport.run.RunMetricsTransport
import com.dalralix.commonlibraries.zombielink.transport.run.RunRacePreferencesTransport
import com.dalralix.commonlibraries.zombielink.transport.run.RunTransport
import com.dalralix.commonlibraries.zombielink.transport.run.UnlockablesInfoTransport
import com.dalralix.commonlibraries.zombielink.transport.subscription.PurchaseInfoTransport
import com.dalralix.commonlibraries.zombielink.transport.subscription.PurchasesTransport
import com.dalralix.zombiesrunclient.utils.SharedPreferencesUtil
import com.dalralix.zombiesrunclient.zombielink.transport.LoginData
import com.dalralix.zombiesrunclient.zombielink.transport.RegistrationData

import io.reactivex.Completable
import io.reactivex.Flowable
import io.reactivex.Maybe
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable

/**
 * testEndpoint flows through useStaging into the ZombieLinkClient constructor.
 */
class ZombieLinkClientProxy(testEndpoint: Boolean, private val sharedPreferencesUtil: SharedPreferencesUtil) {

    /**
     * Passed to the client as its own logging switch, separate from the companion's DLOG flags,
     * which gate only this class's Log calls.
     */
    private val SHOW_DEBUG_LOG = true

    val useStaging = testEndpoint

    /**
     * These lazy managers read client and authenticationStore, which are declared further down.
     * Lazy delays that read until first use, after construction has finished. An eager initializer
     * here would run before those fields are assigned and would see them uninitialized.
     */
    private val accountRequestManager: AccountRequestManager by lazy { AccountRequestManager(client, authenticationStore) }
    private val emailSubscriptionRequestManager: EmailSubscriptionRequestManager by lazy { EmailSubscriptionRequestManager(client) }

    /**
     * Every credential read or write goes through this store, and the store resolves its
     * preferences through sharedPreferencesUtil. The client and the account and subscription
     * managers share this one instance, so logout clears state for all of them.
     */
    val authenticationStore: AuthenticationStore =
            AuthenticationStore { sharedPreferencesUtil.getPreferences(it) }

    /**
     * Must stay below authenticationStore, because property initializers run in declaration order
     * and this one passes the store in.
     */
    val client: ZombieLinkClient = ZombieLinkClient(useStaging, authenticationStore, SHOW_DEBUG_LOG, "8.6.6", 293)

    /**
     * Callback for register. Both methods are invoked on the main thread, and onSuccess never
     * actually receives null because register substitutes an empty string.
     */
    interface TokenRetrievalHandler {
        fun onFailure(errorMessage: String)
        fun onSuccess(token: String?)
    }

    /**
     * Emails
     */

    fun pushEmailSubscription(subscription: EmailSubscriptionTransport): Completable {
        if (DLOG_SYNC) Log.d(TAG, "pushEmailSubscription()")

        // observeOn affects only where downstream emissions are delivered. It does not change how
        // addSubscription itself runs.
        return emailSubscriptionRequestManager.addSubscription(subscription).observeOn(AndroidSchedulers.mainThread())
    }

    fun fetchEmailSubscriptions(): Maybe<List<EmailSubscriptionTransport>> {
        if (DLOG_SYNC) Log.d(TAG, "getEmailSubscriptions()")

        return emailSubscriptionRequestManager.getEmailSubscriptionsTransport().observeOn(AndroidSchedulers.mainThread())
    }

    /**
     * Authentication
     */

    val hasUnifiedSubscriptionFlow: Flowable<Boolean>
        get() = subscriptionRequestManager.hasValidSubscription

    fun refreshUnifiedSubscription() {
        subscriptionRequestManager.refreshUnifiedSubscription()
    }


    /**
     * Only resets the locally stored credentials. No server request is made here.
     */
    fun logout() {
        authenticationStore.resetCredentials()
    }

    /**
     * Gets the client, the store and its own preferences lookup through sharedPreferencesUtil. It
     * is lazy for the same initialization-order reason as the managers above.
     */
    private val subscriptionRequestManager: SubscriptionRequestManager by lazy {
        SubscriptionRequestManager(client,
                authenticationStore,
                { sharedPreferencesUtil.getPreferences(it) })
    }

    fun getZombieLinkDeveloperPayload(): Maybe<String> {
        if (DLOG_SYNC) Log.d(TAG, "getZLUserId()")

        // firstElement takes just the current authentication state rather than following later
        // changes. If the flow completes without emitting, the result is an empty Maybe.
        return authenticationStore.getAuthenicatedFlow()
                .firstElement()
                .flatMap {
                    if (it) {
                        return@flatMap subscriptionRequestManager
                                .getDeveloperPayload()
                                .map { it.developerPayload }
                    } else {
                        // When not authenticated, this completes empty and sends no payload
                        // request, so subscribers see onComplete without a value.
                        return@flatMap Maybe.empty<String>()
                    }
                }
                .observeOn(AndroidSchedulers.mainThread())
    }

    fun pushPurchases(purchases: List<Purchase>): Completable {
        if (DLOG_SYNC) Log.d(TAG, "pushPurchases()")

        // The token is read once, when pushPurchases is called, not when the Completable is
        // subscribed. A login that happens between the two is not picked up.
        val authToken = authenticationStore.getAuthToken()
        // A missing token or an empty list short-circuits to an already-completed Completable with
        // no request. For example, two purchases with a token become one PurchasesTransport
        // holding two PurchaseInfoTransport entries, each built from originalJson and signature.
        return if (authToken != null && purchases.isNotEmpty()) {
            subscriptionRequestManager
                    .sendPurchases(PurchasesTransport(authToken, purchases.map { PurchaseInfoTransport(it.originalJson, it.signature) }))
                    .observeOn(AndroidSchedulers.mainThread())
        } else {
            Completable.complete()
        }
    }


    fun login(data: LoginData): Maybe<LoginResponse> {
        if (DLOG_LOGIN) Log.d(TAG, "login() with " + data)

        // Login always sends a null email, so identification rests on the username and password
        // taken from data.
        return accountRequestManager
            .login(Credential(email = null, username = data.username, password = data.password))
            .observeOn(AndroidSchedulers.mainThread())
    }

    fun register(data: RegistrationData, handler: TokenRetrievalHandler): Disposable {
        if (DLOG_REG) Log.d(TAG, "register() with " + data)

        // Unlike the other calls, this subscribes immediately. The caller keeps the returned
        // Disposable to cancel the request, and results arrive only through handler on the main
        // thread.
        return accountRequestManager
                .registerNewUser(Credential(email = data.email, username = data.username, password = data.password))
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                        { res ->
                            if (DLOG_REG) Log.i(TAG, "finished()")
                            if (res.isSuccess) {
                                if (DLOG_REG) Log.i(TAG, "Response SUCCESS")
                                val token = res.token
                                // A successful response with a null token is reported as an empty
                                // string.
                                handler.onSuccess(token ?: "")
                            } else {
                                val mess=  res.formatedErrorMessage
                                // An error message made only of whitespace counts as absent. The
                                // fixed fallback text goes to the handler, and the missing detail
                                // is logged.
                                if (!mess.isBlank()) {
                                    handler.onFailure(mess)
                                } else {
                                    handler.onFailure("Registration Failed : Error 101")
                                    Log.e(TAG, "result.failure, no non field errors found :/")
                                }
                            }
                        },
                        { error: Throwable ->
                            if (DLOG_REG) Log.e(TAG, "AppError: " + error.localizedMessage, error)
                            // A Throwable with no localized message reaches the handler as the
                            // literal text "null".
                            handler.onFailure(error.localizedMessage ?: "null")
                        })
    }

    /**
     * Run Controllers
     */

    private val runRequestManager: RunRequestManager by lazy { RunRequestManager(Companion@ client) }

    fun pushRunRacePreferences(id: Long, racePrefs: RunRacePreferencesTransport): Maybe<RunRacePreferencesTransport> {
        if (DLOG_SYNC) Log.d(TAG, "pushRunRacePreferences()")

        // Every run call below passes the manager's Maybe or Completable through unchanged except
        // for the main-thread observeOn. Errors and empty results reach the subscriber as the
        // manager emits them.
        return runRequestManager.upateRunRacePreferences(id, racePrefs).observeOn(AndroidSchedulers.mainThread());
    }

    fun pushRunMetrics(id: Long, runMetrics: RunMetricsTransport): Maybe<RunInfoTransport> {
        if (DLOG_SYNC) Log.d(TAG, "pushRunMetrics()")

        return runRequestManager.updateRunMetrics(id, runMetrics).observeOn(AndroidSchedulers.mainThread());
    }

    fun fetchRun(id: Long): Maybe<RunTransport> {
        if (DLOG_SYNC) Log.d(TAG, "fetchRun()")

        return runRequestManager.getRun(id).observeOn(AndroidSchedulers.mainThread());
    }

    fun fetchRunsList(): Maybe<List<RunInfoTransport>> {
        if (DLOG_SYNC) Log.d(TAG, "fetchRunsList()")

        return runRequestManager.getRunInfosTransport.observeOn(AndroidSchedulers.mainThread())
    }

    fun postNewRun(run: RunTransport): Maybe<RunTransport> {
        if (DLOG_SYNC) Log.d(TAG, "postNewRun()")

        return runRequestManager.createRun(run).observeOn(AndroidSchedulers.mainThread())
    }

    fun deleteRun(id: Long): Completable {
        if (DLOG_SYNC) Log.d(TAG, "deleteRun()")

        return runRequestManager.deleteRun(id).observeOn(AndroidSchedulers.mainThread())
    }

    fun getRaces(): Maybe<List<RaceEntryInfoTransport>> {
        if (DLOG_SYNC) Log.d(TAG, "getRaces()")

        return runRequestManager.getRaces().observeOn(AndroidSchedulers.mainThread())
    }

    /**
     * type selects which unlockables set is fetched. postUnlockable sends an update for the same
     * kind of type.
     */
    fun fetchUnlockable(type: RunRequestManager.UNLOCKABLE_TYPE): Maybe<UnlockablesInfoTransport> {
        if (DLOG_SYNC) Log.d(TAG, "getUnlockables()")

        return runRequestManager.getUnlockables(type).observeOn(AndroidSchedulers.mainThread())
    }

    fun postUnlockable(type: RunRequestManager.UNLOCKABLE_TYPE, info: UnlockablesInfoTransport): Maybe<UnlockablesInfoTransport> {
        if (DLOG_SYNC) Log.d(TAG, "postUnlockable()")

        return runRequestManager.updateUnlockables(type, info).observeOn(AndroidSchedulers.mainThread())
    }

    /**
     * BaseInfo Controller
     */

    private val baseRequestManager: BaseRequestManager by lazy { BaseRequestManager(client) }


    /**
     * Unlike the other request methods, the base calls do no debug logging.
     */
    fun fetchBase(): Maybe<BaseTransport> {
        return baseRequestManager.getBase().observeOn(AndroidSchedulers.mainThread())
    }

    fun pushBase(base: BaseTransport): Maybe<BaseTransport> {
        return baseRequestManager.updateBase(base).observeOn(AndroidSchedulers.mainThread())
    }


    /**
     * TAG and DLOG_REG carry JvmField, so Java code sees them as static fields without a Companion
     * accessor. All three DLOG flags are false, so the Log calls they guard never run, apart from
     * the unguarded Log.e in register.
     */
    companion object {

        @JvmField
        val TAG = ZombieLinkClientProxy::class.java.simpleName

        private val DLOG_SYNC = false
        @JvmField
        val DLOG_REG = false
        private val DLOG_LOGIN = false
    }
}
