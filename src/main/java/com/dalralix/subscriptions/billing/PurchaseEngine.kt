/*
 * Fetches subscription and in-app product details and the user's purchases through
 * BillingClientHelper, launches purchase flows, and publishes the results through
 * BehaviorProcessors that the UI observes. loadProductsFromBillingService fills productsProcessor
 * and the fetch state, and getPurchases fills purchaseProcessor and currentPurchasedSubscriptions.
 * buyProduct depends on both caches, so it finds a same-group subscription to replace only after
 * both have completed at least once. After a purchase, buyProduct refreshes products and
 * purchases. getPurchases also acknowledges recent purchases and records each acknowledged token
 * in SharedPreferences so it is not acknowledged twice.
 */
package com.dalralix.subscriptions.billing

import android.app.Activity
import android.content.SharedPreferences
import android.util.Log
import com.android.billingclient.api.BillingClient
import com.android.billingclient.api.Purchase
import com.dalralix.subscriptions.R
import io.reactivex.Flowable
import io.reactivex.Maybe
import io.reactivex.Single
import io.reactivex.exceptions.UndeliverableException
import io.reactivex.functions.BiFunction
import io.reactivex.processors.BehaviorProcessor
import java.util.Locale
import java.util.concurrent.TimeUnit

/**
 * The purchase engine allows a product to be purchased by calling the Android billing
 * API and an observable to see updates to the product status, e.g. when the purchase API returns.
 *
 * It also handles:
 * - fetching list of products, allowing the UI to display the products available
 * - fetching purchases, allowing the UI to know which products the user has purchased
 */
class PurchaseEngine(private val billingHelper: BillingClientHelper,
                     private val productCodes: ProductCodeProvider,
                     private val preferenceProvider: (String) -> SharedPreferences,
                     private val purchaseAcknowledgePaylodProvider: Maybe<String>?) {

    /** the state of the products, i.e. where we are in the process of contacting the Google billing API */
    enum class ProductFetchState {
        /**
         * Declaration order matters: loadProductsFromBillingService keeps whichever of its two
         * states has the higher ordinal, so the later failure states win over FETCHED.
         */
        UNKNOWN, WAITING_FOR_GOOGLE_PLAY, FETCHING, FETCHED, FAILED_GOOGLE_PLAY_ERROR,
        FAILED_BILLING_SERVICE_NOT_AVAILABLE, DEVELOPER_ERROR, FAILED_OTHER
    }

    /**
     * Holds only the subscription-type purchases from the last getPurchases call, and is null
     * until that call has completed once; buyProduct reads it to find the subscription being
     * replaced.
     */
    private var currentPurchasedSubscriptions: Set<Purchase>? = null

    /**
     * Has no default; the init block seeds it, and later states come from
     * loadProductsFromBillingService.
     */
    private val productFetchStateProcessor: BehaviorProcessor<ProductFetchState> = BehaviorProcessor.create()

    /**
     * The empty-set default means a new subscriber gets an empty product list at once, before any
     * fetch has finished.
     */
    private val productsProcessor: BehaviorProcessor<Set<Product>> = BehaviorProcessor.createDefault(setOf())

    private val purchaseProcessor: BehaviorProcessor<Set<Purchase>> = BehaviorProcessor.createDefault(setOf())

    /**
     * Opened on first use, which is the first getPurchases result; it maps purchase tokens to an
     * acknowledgement marker.
     */
    private val sharedPreferences by lazy { preferenceProvider(PREFERENCES_FILE) }

    /** returns status of fetching products and other error statuses */
    fun getProductFetchState(): Flowable<ProductFetchState> {
        return productFetchStateProcessor
    }

    /**
     * Property initializers and init blocks run in declaration order, so the processor above
     * already exists here; WAITING_FOR_GOOGLE_PLAY remains until the first product load is
     * subscribed.
     */
    init {
        productFetchStateProcessor.onNext(ProductFetchState.WAITING_FOR_GOOGLE_PLAY)
    }

    /** the observable for the products */
    fun getProductObservable(): Flowable<List<Product>> {
        // distinctUntilChanged compares whole sets, so a refetch that returns equal products emits
        // nothing new; onBackpressureLatest lets slow consumers skip straight to the newest list.
        return productsProcessor.distinctUntilChanged().map { it.toList() }.onBackpressureLatest()
    }

    fun getCurrentProducts(): List<Product> {
        // This is a snapshot of the last emitted set, so it is empty until
        // loadProductsFromBillingService has completed.
        return productsProcessor.value?.toList() ?: emptyList()
    }

    fun getPurchasesObservable(): Flowable<List<Purchase>> {
        return purchaseProcessor.distinctUntilChanged().map { it.toList() }.onBackpressureLatest()
    }

    /** purchase the product, passing along any purchased subscription of the same group */
    fun buyProduct(activity: Activity, product: Product): Single<Boolean> {
        // For example, with skuStub "com.app" and code "Gold.Monthly", skuId is
        // "com.app.gold.monthly".
        val skuId = makeProductIdForCode(product.code, productCodes.skuStub)
        // If the product is already in the last purchase set, no flow is launched; the caches are
        // refreshed and true is returned.
        if (hasPurchasedProduct(skuId)) {
            return loadProductsFromBillingService().flatMap { getPurchases() }.map { true }
        }
        val resource = activity.resources
        // The create block runs only on subscription, so currentPurchasedSubscriptions and the
        // current products are read at that moment.
        return Single.create<Boolean> { emitter ->
            val result = currentPurchasedSubscriptions?.let { purchases ->
                val purchasedProductCodes = getCurrentProducts()
                        .filter { purchases.flatMap { it.products }.contains(makeProductIdForCode(it.code, productCodes.skuStub)) }
                // Products are in the same group when the first two dot-separated segments of
                // their codes match, e.g. "a.b.month" and "a.b.year"; slice(0..1) requires each
                // code to have at least two segments.
                val productBeingDowngraded = purchasedProductCodes.find { it.code.split(".").slice(0..1) == product.code.split(".").slice(0..1) }
                val purchaseInCurrentGroup = purchases.find { purchase -> productBeingDowngraded?.let { purchase.products.contains(makeProductIdForCode(it.code, productCodes.skuStub)) } ?: false }
                // The result is null when getPurchases has not run or no owned subscription is in
                // the target's group; otherwise it pairs that purchase with its product for the
                // helper.
                purchaseInCurrentGroup?.let { Pair(it, productBeingDowngraded) }
            }
            billingHelper.launchSubscriptionPurchaseFlow(activity, skuId, product, result,
                    object : BillingClientHelper.PurchaseListener {
                        override fun onPurchaseFinished(didSucceed: Boolean, responseCode: Int?, purchases: List<Purchase>?) {
                            // An already-owned item counts as success, so the caller still gets
                            // true and the caches are refreshed.
                            if (didSucceed || responseCode == RESULT_ITEM_ALREADY_OWNED) {
                                Log.d(TAG, "successful purchase")
                                emitter.onSuccess(true)
                            } else {
                                // Only the codes listed below produce a formatted error; any other
                                // code, such as a user cancel, falls through to null and completes
                                // with false instead of an error.
                                val error = when (responseCode) {
                                    RESULT_DEVELOPER_ERROR -> resource.getString(R.string.Purchase_error_DEVELOPER_ERROR).format(responseCode)
                                    RESULT_ITEM_NOT_OWNED -> resource.getString(R.string.Purchase_error_ITEM_NOT_OWNED).format(responseCode)
                                    RESULT_ERROR -> resource.getString(R.string.Purchase_error_ERROR).format(responseCode)
                                    BillingClient.BillingResponseCode.FEATURE_NOT_SUPPORTED -> resource.getString(R.string.Purchase_error_FEATURE_NOT_SUPPORTED).format(responseCode)
                                    BillingClient.BillingResponseCode.SERVICE_DISCONNECTED -> resource.getString(R.string.Purchase_error_SERVICE_DISCONNECTED).format(responseCode)
                                    BillingClient.BillingResponseCode.SERVICE_UNAVAILABLE -> resource.getString(R.string.Purchase_error_SERVICE_UNAVAILABLE).format(responseCode)
                                    RESULT_BILLING_UNAVAILABLE -> resource.getString(R.string.Purchase_error_BILLING_UNAVAILABLE).format(responseCode)
                                    RESULT_ITEM_UNAVAILABLE -> resource.getString(R.string.Purchase_error_ITEM_UNAVAILABLE).format(responseCode)
                                    else -> null
                                }

                                Log.w(TAG, "Purchase failed for code " + product.code + " with error: " + error)

                                try {
                                    if (error != null) {
                                        emitter.onError(Error(error))
                                    } else {
                                        emitter.onSuccess(false)
                                    }
                                } catch (ex: UndeliverableException) {
                                    emitter.onSuccess(false)
                                }
                            }
                        }
                    })
        }.flatMap { didSucceed -> if (didSucceed) {
            loadProductsFromBillingService().flatMap { getPurchases() }.map { didSucceed }
        } else {
            getPurchases().map { didSucceed }
        } }
    }

    /** Loads the subscription and in-app products from the billing service. */
    fun loadProductsFromBillingService(): Single<List<Product>> {
        // With no subscription codes configured, no query is made and the subscription half
        // resolves at once as an empty FETCHED result.
        val subs = if (!productCodes.allSubscriptionCodes.isNullOrEmpty()) {
            Single.create<Pair<List<Product>, ProductFetchState>> { emitter ->
                val allProductCodes = productCodes.allSubscriptionCodes.map { makeProductIdForCode(it, productCodes.skuStub) }
                val detailsListener = QueryInventoryFinishedListener(allProductCodes, productCodes.skuStub,
                        object : QueryInventoryFinishedListener.OnDetailsFetchedListener {
                            override fun onProductDetailsFetched(fetchState: ProductFetchState, responseCode: Int, products: java.util.ArrayList<Product>?) {
                                // A null product list becomes empty, so zip always receives a
                                // value; the fetch state is passed through unchanged.
                                emitter.onSuccess(Pair(products ?: emptyList(), fetchState))
                            }
                        })
                // The helper's callback completes the Single, and the subs and in-app halves are
                // queried independently.
                billingHelper.queryProductIdDetailsAsync(allProductCodes, BillingClient.ProductType.SUBS, detailsListener)
            }
        } else {
            Single.just(Pair(emptyList<Product>(), ProductFetchState.FETCHED))
        }
        val iaps = if (!productCodes.allInAppPurchaseCodes.isNullOrEmpty()) {
            Single.create<Pair<List<Product>, ProductFetchState>> { emitter ->
                val allProductCodes = productCodes.allInAppPurchaseCodes.map { makeProductIdForCode(it, productCodes.skuStub) }
                val detailsListener = QueryInventoryFinishedListener(allProductCodes, productCodes.skuStub,
                        object : QueryInventoryFinishedListener.OnDetailsFetchedListener {
                            override fun onProductDetailsFetched(fetchState: ProductFetchState, responseCode: Int, products: java.util.ArrayList<Product>?) {
                                emitter.onSuccess(Pair(products ?: emptyList(), fetchState))
                            }
                        })
                billingHelper.queryProductIdDetailsAsync(allProductCodes, BillingClient.ProductType.INAPP, detailsListener)
            }
        } else {
            Single.just(Pair(emptyList<Product>(), ProductFetchState.FETCHED))
        }
        // zip waits for both queries. For example, subs FETCHED (ordinal 3) and in-app
        // FAILED_OTHER (ordinal 7) publish FAILED_OTHER, while both product lists are merged and
        // published as one set.
        return Single.zip(subs, iaps, BiFunction<Pair<List<Product>, ProductFetchState>, Pair<List<Product>, ProductFetchState>, List<Product>> { sub, iap ->
            val subFetchState = sub.second
            val iapFetchState = iap.second
            productFetchStateProcessor.onNext(if (iapFetchState.ordinal > subFetchState.ordinal) iapFetchState else subFetchState)
            val results = sub.first + iap.first
            productsProcessor.onNext(results.toSet())
            // doOnSubscribe publishes FETCHING at subscription time, before the zip result
            // replaces it with the combined state.
            results
        }).doOnSubscribe { productFetchStateProcessor.onNext(ProductFetchState.FETCHING) }
    }

    /** Gets purchases and acknowledges recent ones that have not been acknowledged yet. */
    fun getPurchases(): Single<List<Purchase>> {
        // Both purchase queries treat a null list as empty and never signal an error, so the zip
        // below always completes.
        val subs = Single.create<List<Purchase>> { emitter ->
            billingHelper.queryPurchases(object : BillingClientHelper.PurchaseListener {
                override fun onPurchaseFinished(didSucceed: Boolean, responseCode: Int?, purchases: List<Purchase>?) {
                    emitter.onSuccess(purchases ?: emptyList())
                }
            }, BillingClient.ProductType.SUBS)
        }
        val iaps = Single.create<List<Purchase>> { emitter ->
            billingHelper.queryPurchases(object : BillingClientHelper.PurchaseListener {
                override fun onPurchaseFinished(didSucceed: Boolean, responseCode: Int?, purchases: List<Purchase>?) {
                    emitter.onSuccess(purchases ?: emptyList())
                }
            }, BillingClient.ProductType.INAPP)
        }
        return Single.zip(subs, iaps, BiFunction<List<Purchase>, List<Purchase>, List<Purchase>> { sub, iap ->
            currentPurchasedSubscriptions = sub.toSet()
            sub + iap
        }).doOnSuccess { results: List<Purchase> ->
            purchaseProcessor.onNext(results.toSet())
        }.flatMap { purchasesList ->
            val purchases = purchasesList.filter { purchase ->
                TimeUnit.MILLISECONDS.toDays(System.currentTimeMillis() - purchase.purchaseTime) <= DAYS_3 &&
                        sharedPreferences.getString(purchase.purchaseToken, null) == null
            }
            when {
                // The filtered list holds purchases whose age in whole days is at most 3 and whose
                // token has no preference entry; toDays truncates, so 3.9 days old counts as 3 and
                // qualifies, while 4.0 does not. With none left, the full list is returned without
                // acknowledging.
                purchases.isEmpty() -> Single.just(purchasesList)
                else -> {
                    // Each Maybe acknowledges one token, through purchaseAcknowledgePaylodProvider
                    // when it is set (an empty provider Maybe skips that acknowledgement) and
                    // otherwise directly.
                    val maybes = purchases.map { purchase ->
                        (purchaseAcknowledgePaylodProvider?.flatMap { payload ->
                            if (payload.isBlank()) {
                                billingHelper.acknowledgePurchase(purchase.purchaseToken)
                            } else {
                                billingHelper.acknowledgePurchase(purchase.purchaseToken)
                            }
                        } ?: billingHelper.acknowledgePurchase(purchase.purchaseToken)).doOnSuccess { ack ->
                            if (ack) {
                                // The token is recorded only on a true result, so a purchase that
                                // was not acknowledged is tried again on a later call while it is
                                // still within the day window.
                                sharedPreferences.edit().putString(purchase.purchaseToken, "ACK").apply()
                            }
                        }
                    }
                    // The acknowledgements run concurrently, and their values and errors are
                    // discarded, so the caller always receives the full purchase list.
                    Maybe.merge(maybes).ignoreElements().toSingleDefault(purchasesList).onErrorReturnItem(purchasesList)
                }
            }
        }
    }

    /**
     * This reads the last published purchase set without querying; before any getPurchases it is
     * the empty default and returns false.
     */
    private fun hasPurchasedProduct(productId: String) =
            purchaseProcessor.value?.firstOrNull { it.products.contains(productId) } != null

    /**
     * This is the same check as hasPurchasedProduct, keyed by product code instead of the full id.
     */
    internal fun hasPurchasedCode(code: String) =
            hasPurchasedProduct(makeProductIdForCode(code, productCodes.skuStub))

    private fun getBillingResponseString(responseCode: Int?): String {
        Log.d(TAG, "getBillingResponseString() $responseCode")
        // Maps a numeric code to the name of the matching constant below, for logging; unlisted
        // codes give "*UNKNOWN*".
        return when (responseCode) {
            RESULT_OK -> "RESULT_OK"
            RESULT_USER_CANCELED -> "RESULT_USER_CANCELED"
            RESULT_BILLING_UNAVAILABLE -> "RESULT_BILLING_UNAVAILABLE"
            RESULT_ITEM_UNAVAILABLE -> "RESULT_ITEM_UNAVAILABLE"
            RESULT_DEVELOPER_ERROR -> "RESULT_DEVELOPER_ERROR"
            RESULT_ERROR -> "RESULT_ERROR"
            RESULT_ITEM_ALREADY_OWNED -> "RESULT_ITEM_ALREADY_OWNED"
            RESULT_ITEM_NOT_OWNED -> "RESULT_ITEM_NOT_OWNED"
            else -> "*UNKNOWN*"
        }
    }


    companion object {
        private const val TAG = "PurchaseEngine"
        private const val DLOG = false
        /**
         * Name of the SharedPreferences file holding acknowledged purchase tokens.
         */
        private const val PREFERENCES_FILE = "ack_eng_pref"
        /**
         * Age limit in whole days for purchases that getPurchases will try to acknowledge.
         */
        private const val DAYS_3 = 3
        /**
         * Numeric billing response codes compared against the responseCode values passed to the
         * purchase listener.
         */
        private const val RESULT_OK = 0
        private const val RESULT_USER_CANCELED = 1
        private const val RESULT_BILLING_UNAVAILABLE = 3
        private const val RESULT_ITEM_UNAVAILABLE = 4
        private const val RESULT_DEVELOPER_ERROR = 5
        private const val RESULT_ERROR = 6
        private const val RESULT_ITEM_ALREADY_OWNED = 7
        private const val RESULT_ITEM_NOT_OWNED = 8

        /** Returns the SKU id for the given subscriptionCode */
        fun makeProductIdForCode(subscriptionCode: String, skuStub: String): String {
            // The code is lowercased with a fixed locale, so the id does not vary with the device
            // language, e.g. ("Gold.Monthly", "com.app") gives "com.app.gold.monthly".
            return String.format("%s.%s", skuStub, subscriptionCode.lowercase(Locale.ENGLISH))
        }

        /** Returns the product code for the given skuId (reverses the result from [makeProductIdForCode]). */
        fun makeCodeFromProductId(productId: String, skuStub: String): String {
            // This drops the stub and the following dot, e.g. "com.app.gold.monthly" gives
            // "gold.monthly"; the result stays lowercase.
            return productId.substring(skuStub.length + 1)
        }
    }
}
