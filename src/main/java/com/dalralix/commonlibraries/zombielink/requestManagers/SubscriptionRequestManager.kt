package com.dalralix.commonlibraries.zombielink.requestManagers

import android.content.SharedPreferences
import android.util.Base64
import android.util.Log

import com.dalralix.commonlibraries.zombielink.AuthenticationStore
import com.dalralix.commonlibraries.zombielink.ZombieLinkClient
import com.dalralix.commonlibraries.zombielink.endpoints.SubscriptionService
import com.dalralix.commonlibraries.zombielink.transport.ZombieLinkException
import com.dalralix.commonlibraries.zombielink.transport.subscription.DeveloperPayloadTransport
import com.dalralix.commonlibraries.zombielink.transport.subscription.PurchasesTransport
import com.dalralix.commonlibraries.zombielink.transport.subscription.SubscriptionTokenTransport
import com.dalralix.commonlibraries.zombielink.transport.subscription.TokenTransport

import io.jsonwebtoken.Jwts
import io.reactivex.Completable
import io.reactivex.Flowable
import io.reactivex.Maybe
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.functions.BiFunction
import io.reactivex.processors.BehaviorProcessor
import io.reactivex.schedulers.Schedulers

import java.security.KeyFactory
import java.security.spec.X509EncodedKeySpec
import java.util.Date

/**
 * Handles sending requests to the subscription endpoint.
 *
 * @param client The ZombieLinkClient instance.
 * @param authStore AuthenticationStore to access credential flow.
 * @param preferenceProvider Function to get a SharedPreferences by name.
 */
internal class SubscriptionRequestManager(
    client: ZombieLinkClient,
    private val authStore: AuthenticationStore,
    internal val preferenceProvider: (preferenceName: String) -> SharedPreferences
) : ZombieLinkRequestManager() {
    internal var service = client.getService(
        SubscriptionService::class.java,
        SubscriptionService.getType()
    )
    /**
     * Starts with a value so combineLatest can emit as soon as the first credential arrives. Later
     * values only force a recheck; the Boolean itself is ignored.
     */
    private val updateProcessor: BehaviorProcessor<Boolean> = BehaviorProcessor.createDefault(true)

    /**
     * isValid compares by declaration order, so every valid state must stay after every invalid
     * one, with NOT_SUBSCRIBED first among the valid ones.
     */
    internal enum class SubscriptionTokenStatus {
        TOKEN_EMPTY,
        TOKEN_INVALID,
        TOKEN_EXPIRED,
        NOT_SUBSCRIBED,
        HAS_SUBSCRIPTION;

        val hasSubscription: Boolean get() = this == HAS_SUBSCRIPTION
        // True for NOT_SUBSCRIBED and HAS_SUBSCRIPTION only; empty, invalid and expired tokens are
        // never valid.
        val isValid: Boolean get() = this >= NOT_SUBSCRIBED
    }

    /**
     * Lazy, so the key is decoded on the first parse rather than at construction.
     */
    private val jwtParser by lazy {
        val decodedKey = Base64.decode(PUBLIC_KEY, Base64.DEFAULT)
        val keyFactory = KeyFactory.getInstance("RSA")
        val publicKey = keyFactory.generatePublic(X509EncodedKeySpec(decodedKey))
        Jwts.parser().setSigningKey(publicKey)
    }

    /**
     * A null or blank token becomes NULL_TOKEN, so logout is still an emission. defaultIfEmpty
     * lets combineLatest fire even if the store completes without a credential.
     * distinctUntilChanged stops repeated identical tokens from causing new checks.
     */
    private val credentialFlow: Flowable<String> = authStore.getCredentialFlow()
        .map { it.token?.takeIf { token -> token.isNotBlank() } ?: NULL_TOKEN }
        .defaultIfEmpty(NULL_TOKEN)
        .distinctUntilChanged()

    /**
     * Determines user subscription status based on a valid JWT token.
     */
    val hasValidSubscription: Flowable<Boolean> = Flowable.combineLatest(
        updateProcessor,
        credentialFlow,
        BiFunction<Boolean, String, String> { _, authToken -> authToken }
    )
        .flatMap { authToken ->
            val preferences = preferenceProvider(USUB_PREFNAME)
            // Clears the cached pair on logout, so a later login never reuses the previous user's
            // subscription token.
            if (authToken == NULL_TOKEN) { // If auth token is null...
                preferences.edit().remove(SUBSCRIPTION_TOKEN_KEY).remove(CACHE_AUTH_TOKEN_KEY)
                    .apply()
                return@flatMap Flowable.just(false) // ...has no subscription
            }

            val lastAuthToken = preferences.getString(CACHE_AUTH_TOKEN_KEY, null)
            val storedSubscriptionToken = preferences.getString(SUBSCRIPTION_TOKEN_KEY, null)
            // Computed before the cache check because it is also the fallback result if the
            // request below fails.
            val status = jwtSubscriptionStaus(storedSubscriptionToken)
            // The cache only applies when it was stored for this same auth token and its JWT still
            // parses and is within its time window.
            if (authToken == lastAuthToken && status.isValid) {
                return@flatMap Flowable.just(status.hasSubscription) // Cached token still applies
            }

            // If the request fails, the result is the hasSubscription of the stored token checked
            // above.
            getSubsciptionToken(TokenTransport(authToken))
                .toFlowable()
                .map(SubscriptionTokenTransport::subscriptionToken)
                .map { subscriptionToken ->
                    val status = jwtSubscriptionStaus(subscriptionToken)
                    // Only valid tokens are cached, so an expired or invalid reply leads to
                    // another request on the next evaluation.
                    if (status.isValid) {
                        preferences.edit()
                            .putString(CACHE_AUTH_TOKEN_KEY, authToken)
                            .putString(SUBSCRIPTION_TOKEN_KEY, subscriptionToken)
                            .apply()
                    }

                    status.hasSubscription
                }
                .onErrorReturnItem(status.hasSubscription)
        }
        // Replay the most recent emission for new subscribers
        .replay(1)
        // Share a single upstream subscription among all subscribers
        .refCount()!!

    /**
     * Send an auth token to be verified by the server in exchange for a JWT containing the current
     * user's subscription status.
     *
     * @param token TokenTransport containing the authentication token.
     * @return Maybe emitting the SubscriptionTokenTransport, or ZombieLinkException on errors.
     */
    internal fun getSubsciptionToken(token: TokenTransport): Maybe<SubscriptionTokenTransport> {
        // Runs on the io scheduler and delivers on the main thread, with every error wrapped in
        // ZombieLinkException.
        return service.unifiedSubscriptionToken(token)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .onErrorResumeNext { e: Throwable -> Maybe.error(ZombieLinkException(e)) }
    }

    /**
     * Never throws. Any parse or signature failure, including a bad signature, is reported as
     * TOKEN_INVALID.
     */
    internal fun jwtSubscriptionStaus(subscriptionToken: String?): SubscriptionTokenStatus {
        if (subscriptionToken.isNullOrEmpty()) return SubscriptionTokenStatus.TOKEN_EMPTY

        try {
            val jwt = jwtParser.parseClaimsJws(subscriptionToken)
            val jwtBody = jwt.body
            val now = Date()

            // Outside the exp to nbf window counts as expired, even if the subscription claim is
            // true.
            return if (jwtBody.expiration.before(now) || jwtBody.notBefore.after(now)) {
                SubscriptionTokenStatus.TOKEN_EXPIRED
            } else if ((jwtBody["unified_subscription"] as? Boolean) == true) {
                SubscriptionTokenStatus.HAS_SUBSCRIPTION
            } else {
                SubscriptionTokenStatus.NOT_SUBSCRIBED
            }
        } catch (ex: Exception) {
            Log.d(TAG, "Error parsing subscription JWT token", ex)
            return SubscriptionTokenStatus.TOKEN_INVALID
        }
    }

    /**
     * Retrieve the developer payload from the subscription server.
     * When called, will emit a developer payload or complete with no value.
     */
    fun getDeveloperPayload(): Maybe<DeveloperPayloadTransport> {
        // With no auth token, no request is made. Request errors also finish empty instead of
        // failing.
        authStore.getAuthToken()?.let { authToken ->
            return service.getDeveloperPayload(TokenTransport(authToken))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .onErrorComplete()
        } ?: return Maybe.empty()
    }

    /** Refreshes the current user subscription status */
    fun refreshUnifiedSubscription() {
        updateProcessor.onNext(true)
    }

    /**
     * Sends purchases to the subscription server.
     *
     * @param purchases PurchasesTransport containing the purchases to send.
     * @return Completable that completes on success or ZombieLinkException on error.
     */
    fun sendPurchases(purchases: PurchasesTransport): Completable {
        return service.sendPurchases(purchases)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .onErrorResumeNext { e: Throwable -> Completable.error(ZombieLinkException(e)) }
    }

    companion object {
        private const val PUBLIC_KEY =
            "MIIBIjANBgkqhkiG9w0BAQEFAAOCAQ8AMIIBCgKCAQEA6Oq7vq1WmR2W2OGZdpV0UCj/VS/7jpm6uYeeSN1qxq6+32R4dHsULjkTE9zVqXTkRodeJbkQXje+fqIgmVt/2eJXPjuYcj6tf7SRx3nDTUo6t5lNWWmciWocvL9I5hs2CAqpOfEi3fOBnWwsCEkyia8+/hvY/3k1eSONhPWqsKQn+YGDQeYPOAWcLC2HsH/wBsGj1j1DROJyuySRi21B1b91R6hD4GzR/SAcGktcVhbx/DWT1xjRMNf218cHfNv9iBX8SmIVhEPYvvdCdga6Ns5N7+AKIheCajmm5EWQUq2FC1txkeDHE+YmNXbTTmOapvGCkQ6IMP13/frcfQ0cUwIDAQAB"
        private const val SUBSCRIPTION_TOKEN_KEY = "subscription_token"
        private const val CACHE_AUTH_TOKEN_KEY = "last_auth_token"
        private const val USUB_PREFNAME = "838AF4"
        /**
         * Sentinel for "no credential", compared by value against real auth tokens.
         */
        private const val NULL_TOKEN = "null_token"

        private const val TAG = "SubscriptionReqManager"
    }
}
