package com.dalralix.commonlibraries.unifiedsubscriptions.billing

import android.app.Activity
import android.content.SharedPreferences
import android.util.Log
import com.android.billingclient.api.BillingClient
import com.android.billingclient.api.Purchase
import com.android.billingclient.api.SkuDetails
import com.dalralix.commonlibraries.unifiedsubscriptions.R
import io.reactivex.Flowable
import io.reactivex.Maybe
import io.reactivex.Single
import io.reactivex.SingleEmitter
import io.reactivex.functions.BiFunction
import io.reactivex.processors.BehaviorProcessor
import java.util.Locale
import java.util.concurrent.TimeUnit

/**
 * Handles purchasing and fetching of purchases and products. Forms the interface between the
 * consuming app and google play billing.
 *
 * @param productCodes [ProductCodeProvider] object that provides information about which
 * SKU codes can be purchased
 * @param billingHelper [BillingClientHelper] object that provides access to all the
 * low-level google play billing library commands.
 * @param preferenceProvider A Function that provides the application specific [SharedPreferences]
 * object used by the engine to handle payload acknowledgment. Make sure you store the preferences
 * in private mode for better security.
 * @param purchaseAcknowledgePaylodProvider An observable of the payload to be used on
 * acknowledging purchases. The payload can be securely retrieved from the server on-demand.
 * **WARNING:** controlling the acknowledgment payload via server and correct server side
 * validation of purchases can prevent certain types of attack by corrupted or malicious
 * applications.
 */
class PurchaseEngine(
    private val billingHelper: BillingClientHelper,
    private val productCodes: ProductCodeProvider,
    private val preferenceProvider: (name: String) -> SharedPreferences,
    private val purchaseAcknowledgePaylodProvider: Maybe<String>?
) {
    companion object {
        private const val TAG = "PurchaseEngine"
        /**
         * Verbose logs are gated on this flag. While it is false, none of the DLOG lines run.
         */
        private const val DLOG = false

        private const val PREFERENCES_FILE = "ack_eng_pref"

        /**
         * The request succeeded; the requested information has been provided in the response.
         */
        private const val RESULT_OK = 0

        /**
         * The user clicked BACK or canceled a dialog.
         */
        private const val RESULT_USER_CANCELED = 1

        /**
         * The billing API version is not supported for the type requested.
         */
        private const val RESULT_BILLING_UNAVAILABLE = 3

        /**
         * The requested product is not available for purchase.
         */
        private const val RESULT_ITEM_UNAVAILABLE = 4

        /**
         * Invalid arguments were provided to the API.
         */
        private const val RESULT_DEVELOPER_ERROR = 5

        /**
         * A catch-all error.
         */
        private const val RESULT_ERROR = 6

        /**
         * The user already owns the item.
         */
        private const val RESULT_ITEM_ALREADY_OWNED = 7

        /**
         * The user does not own the item.
         */
        private const val RESULT_ITEM_NOT_OWNED = 8

        /**
         * Drops the stub and the one-character separator that makeSkuForCode inserts. For example,
         * stub "com.app" and SKU "com.app.gold" give "gold". Throws
         * StringIndexOutOfBoundsException when the SKU is shorter than the stub plus one. The
         * original case of the code is not restored.
         */
        fun makeCodeFromSku(sku: String, skuStub: String): String {
            return sku.substring(skuStub.length + 1)
        }

        /**
         * The code is lower-cased with Locale.ENGLISH, so the result does not depend on the device
         * locale; a Turkish locale, for instance, would otherwise map "I" to a dotless "ı". For
         * example, code "Gold" with stub "com.app" gives "com.app.gold".
         */
        fun makeSkuForCode(subscriptionCode: String, skuStub: String): String {
            return String.format("%s.%s", skuStub, subscriptionCode.lowercase(Locale.ENGLISH))
        }

    }

    /**
     * States of fetching the product information from Google Play.
     */
    enum class ProductFetchState {
        /**
         * The order of these constants matters: loadProductsFromBillingService keeps whichever of
         * the two fetch states has the higher ordinal. Every failure state sorts after FETCHED, so
         * a failure in either query outranks a success in the other. Inserting or reordering
         * entries changes that outcome.
         */
        UNKNOWN,
        WAITING_FOR_GOOGLE_PLAY,
        FETCHING,
        FETCHED,
        FAILED_GOOGLE_PLAY_ERROR,
        FAILED_BILLING_SERVICE_NOT_AVAILABLE,
        DEVELOPER_ERROR,
        FAILED_OTHER
    }

    /**
     * The current ProductFetchState.
     */
    val productFetchState : Flowable<ProductFetchState>
        get() = productFetchStateProcessor

    /**
     * Lazy, so the preference provider is not called until an acknowledgment needs it.
     */
    private val sharedPreferences: SharedPreferences by lazy {
        preferenceProvider(PREFERENCES_FILE)
    }

    private val productFetchStateProcessor : BehaviorProcessor<ProductFetchState> =
        BehaviorProcessor.create()

    /**
     * This must stay below the declaration of productFetchStateProcessor, because Kotlin runs
     * property initializers and init blocks in textual order. Seeding the processor here means new
     * subscribers get a state immediately, before any fetch has started.
     */
    init {
        productFetchStateProcessor.onNext(
            ProductFetchState.WAITING_FOR_GOOGLE_PLAY
        )
    }

    /**
     * Produces an error message string from an error code.
     *
     * @param response The error code.
     *
     * @return The name of the response code, or `*UNKNOWN*`.
     */
    private fun getBillingResponseString(response: Int?): String {
        Log.d(TAG, "getBillingResponseString() $response")

        return when (response) {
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

    /**
     * Checks to see if the product indicated by the provided sku code has already been purchased.
     *
     * @param sku The product sku->
     *
     * @return `true` if the product has been purchased, otherwise `false`.
     */
    private fun hasPurchasedSku(sku: String): Boolean {
        // The answer comes only from the last purchase set fetched. It is false until getPurchases
        // has emitted.
        val purchasesValue = purchaseProcessor.value ?: return false
        for (p in purchasesValue) {
            if (sku in p.products) {
                return true
            }
        }
        return false
    }

    /**
     * Initiates a purchase of the product specified by the product code. If the product has
     * already been purchased then the result will be success or failure depending upon the
     * result of querying the billing server for current purchases. If a new purchase has been
     * made and the result is not a failure then a purchase of `true` is emitted.
     * In addition, the [purchases Flowable][getPurchasesObservable] will emit an update of
     * purchases after this Single has completed.
     *
     * In case of known error a Single error stating it is emitted. You Must make a separate call
     * to [productFetchState] to determine unknown error.
     *
     * @param activity Needed to open system UI of Google Play to actually process the purchase.
     *
     * @param product The product to purchase.
     *
     * @return A Single observable bearing a boolean result of whether the product
     * has been purchased or not. One good place to subscribe to is the UI thread.
     */
    fun buyProduct(activity: Activity, product: Product): Single<Boolean> {
        if (DLOG) Log.d(TAG, "buyProduct() " + product + " already bought " + product.sku)

        val sku = PurchaseEngine.makeSkuForCode(product.code, productCodes.getSkuStub())
        // Products without a type are bought as subscriptions.
        val skuType = product.skuType ?: BillingClient.SkuType.SUBS

        //Todo : Make sure the error message cover all error. Subscription Management ?
        return if (hasPurchasedSku(sku)) {
            loadProductsFromBillingService()
                .flatMap {
                    getPurchases()
                }
                .map {
                    true
                }
        } else {
            val resources = activity.resources

            Single.create<Boolean> { subscriber ->
                billingHelper.launchSubscriptionPurchaseFlow(
                    activity,
                    sku,
                    skuType,
                    object : BillingClientHelper.PurchaseListener {
                        override fun onPurchaseFinished(didSucceed: Boolean, responseCode: Int?, purchases: List<Purchase>?) {
                            if (DLOG) Log.d(TAG, "Purchase successful? $didSucceed $responseCode $purchases")

                            // Owning the item already counts as success, so the caller gets true
                            // and the refresh below runs.
                            if (didSucceed || responseCode == RESULT_ITEM_ALREADY_OWNED) {
                                Log.d(TAG, "successful purchase")
                                subscriber.onSuccess(true)
                            } else {
                                // Codes not listed, including RESULT_USER_CANCELED, map to null.
                                // They produce onSuccess(false) rather than an error.
                                val error: String? = when (responseCode) {
                                    BillingClient.BillingResponseCode.SERVICE_DISCONNECTED ->
                                        String.format(
                                            resources.getString(R.string.Purchase_error_SERVICE_DISCONNECTED),
                                            responseCode
                                        )
                                    BillingClient.BillingResponseCode.FEATURE_NOT_SUPPORTED ->
                                        String.format(
                                            resources.getString(R.string.Purchase_error_FEATURE_NOT_SUPPORTED),
                                            responseCode
                                        )
                                    BillingClient.BillingResponseCode.SERVICE_UNAVAILABLE ->
                                        String.format(
                                            resources.getString(R.string.Purchase_error_SERVICE_UNAVAILABLE),
                                            responseCode
                                        )
                                    RESULT_BILLING_UNAVAILABLE ->
                                        String.format(
                                            resources.getString(R.string.Purchase_error_BILLING_UNAVAILABLE),
                                            responseCode
                                        )
                                    RESULT_ITEM_UNAVAILABLE ->
                                        String.format(
                                            resources.getString(R.string.Purchase_error_ITEM_UNAVAILABLE),
                                            responseCode
                                        )
                                    RESULT_DEVELOPER_ERROR ->
                                        String.format(
                                            resources.getString(R.string.Purchase_error_DEVELOPER_ERROR),
                                            responseCode
                                        )
                                    RESULT_ERROR ->
                                        String.format(
                                            resources.getString(R.string.Purchase_error_ERROR),
                                            responseCode
                                        )
                                    RESULT_ITEM_NOT_OWNED ->
                                        String.format(
                                            resources.getString(R.string.Purchase_error_ITEM_NOT_OWNED),
                                            responseCode
                                        )
                                    // Todo : Add handling of user cancelled logic
                                    else           -> null
                                }
                                if (DLOG) Log.d(TAG, "error is " + error!!)

                                Log.w(TAG, "Purchase failed for code " + product.code + " with error: " + error)

                                if (error != null) {
                                    // The message is wrapped in java.lang.Error, so subscribers
                                    // see a Throwable that is not an Exception. The refresh in the
                                    // flatMap below does not run on this path.
                                    subscriber.onError(Error(error))
                                } else {
                                    subscriber.onSuccess(false)
                                }
                            }
                        }
                    }
                )
            }
                .flatMap { didSucceed ->
                    if (didSucceed) {
                        // On success, products are reloaded before purchases are read. This way
                        // both processors reflect the new purchase by the time this Single emits.
                        loadProductsFromBillingService()
                            .flatMap {
                                getPurchases()
                            }
                            .map {
                                didSucceed
                            }
                    } else {
                        // On a non-error failure, only purchases are refreshed. The emitted value
                        // stays false.
                        getPurchases()
                            .map {
                                didSucceed
                            }
                    }
                }
        }
    }

    /**
     * The list of the products that this engine knows about.
     */
    val currentProducts: List<Product>
        get() = productsProcessor.value?.toList() ?: emptyList()

    /**
     * Observe this BehaviorSubject to get up to date product information as soon as the
     * engine knows about any products.
     */
    val productObservable: Flowable<List<Product>>
        get() = productsProcessor
            .distinctUntilChanged()
            .map {
                // distinctUntilChanged compares the sets, so re-publishing an equal set emits
                // nothing. Each subscriber gets its own list copy.
                it.toList()
            }
            .onBackpressureLatest()

    /**
     * Behavior subject that provides the most recent set of products known to this engine.
     */
    private val productsProcessor: BehaviorProcessor<Set<Product>> =
        BehaviorProcessor.createDefault(
            emptySet<Product>()
        )

    /**
     * Behaviour processor that provides the most recent set of purchases known to this engine.
     */
    private val purchaseProcessor: BehaviorProcessor<Set<Purchase>> =
        BehaviorProcessor.createDefault(emptySet<Purchase>())

    /**
     * Initiates an asynchronous fetch of all items that have been purchased by the user.
     * The list of purchases is posted to the Rx stream available via
     * [purchasesObservable]. Each purchase must go through acknowledgement which is
     * handled here too.
     */
    fun getPurchases(): Single<List<Purchase>> {
        if (DLOG) Log.d(TAG, "Asking for purchases")

        val subsOb: Single<List<Purchase>> = Single.create { subscriber ->
            billingHelper.queryPurchases(
                object : BillingClientHelper.PurchaseListener {
                    override fun onPurchaseFinished(didSucceed: Boolean, responseCode: Int?, purchases: List<Purchase>?) {
                        // didSucceed and responseCode are ignored here, so a failed query yields
                        // an empty list. That empty list is then published to purchaseProcessor
                        // like a real result.
                        subscriber.onSuccess(purchases ?: emptyList<Purchase>())
                    }
                },
                BillingClient.SkuType.SUBS
            )
        }

        val iapOb: Single<List<Purchase>> = Single.create { subscriber ->
            billingHelper.queryPurchases(
                object : BillingClientHelper.PurchaseListener {
                    override fun onPurchaseFinished(didSucceed: Boolean, responseCode: Int?, purchases: List<Purchase>?) {
                        subscriber.onSuccess(purchases ?: emptyList<Purchase>())
                    }
                },
                BillingClient.SkuType.INAPP
            )
        }

        return Single.zip(
            subsOb,
            iapOb,
            BiFunction<List<Purchase>, List<Purchase>, List<Purchase>> { subsPurchases, iapPurchases ->
                subsPurchases + iapPurchases
            }
        )
            .doOnSuccess { purchaseList : List<Purchase> ->
                purchaseProcessor.onNext(purchaseList.toSet())
            }
            .flatMap  { purchaseList: List<Purchase> ->
                if (DLOG) Log.d(TAG, "Me get purchase " + purchaseList.size)

                //Acknowledge each purchase that hasn't been acknowledged ever before
                val purchasesToAcknowledge = mutableListOf<Purchase>()
                // toDays truncates, so a purchase 3 days 23 hours old still counts as 3 and is
                // acknowledged. At 4 full days it is skipped on every later call. A purchaseTime
                // ahead of the device clock gives a negative age and is included.
                for (purchase in purchaseList) {
                    //Only purchases that are not more than 3 days in age are acknowledged.
                    if (TimeUnit.MILLISECONDS.toDays(System.currentTimeMillis() -
                                    purchase.purchaseTime) <= 3) {
                        // A token is present in the preferences only after an acknowledgment
                        // returned true. A false result, an error, or an empty payload Maybe
                        // leaves it absent, so the purchase is tried again on the next
                        // getPurchases while it is still inside the age window.
                        val hit = sharedPreferences.getString(purchase.purchaseToken, null) != null
                        if (!hit) {
                            purchasesToAcknowledge += purchase
                        }
                    }
                }

                if (DLOG) Log.d(TAG, "Need to acknowledge " + purchasesToAcknowledge.size +
                        " purchases")

                if (purchasesToAcknowledge.isEmpty()) {
                    Single.just(purchaseList)
                } else {
                    val purchaseAcknowledgments = mutableListOf<Maybe<Boolean>>()

                    for (purchase in purchasesToAcknowledge) {
                        var acknowledgmentMaybe : Maybe<Boolean> =
                            when (purchaseAcknowledgePaylodProvider) {
                                null -> {
                                    if (DLOG) Log.d(TAG, "No payload provider available for " +
                                            "acknowledgment.")
                                    billingHelper.acknowledgePurchase(purchase.purchaseToken)
                                }
                                else -> {
                                    // If the provider completes without a value, flatMap produces
                                    // an empty Maybe. No acknowledgment is sent and no token is
                                    // recorded for that purchase.
                                    purchaseAcknowledgePaylodProvider.flatMap { payload ->
                                        if (DLOG) Log.d(TAG, "Provided the payload: " + payload)
                                        // A blank payload is treated like having no provider: the
                                        // purchase is acknowledged without a payload.
                                        if (payload.isBlank()) {
                                            billingHelper.acknowledgePurchase(
                                                purchase.purchaseToken
                                            )
                                        } else {
                                            billingHelper.acknowledgePurchase(
                                                purchase.purchaseToken,
                                                payload
                                            )
                                        }
                                    }
                                }
                            }

                        acknowledgmentMaybe =
                            acknowledgmentMaybe.doOnSuccess { ack: Boolean ->
                                if (DLOG) Log.d(TAG, "Ack " + purchase.purchaseToken + " " + ack)

                                if (ack) {
                                    sharedPreferences.edit()
                                            .putString(purchase.purchaseToken, "ACK")
                                            .apply()
                                }
                            }

                        purchaseAcknowledgments += acknowledgmentMaybe
                    }

                    // All acknowledgments run together and their results are discarded. Errors are
                    // replaced by the list, so this Single always emits purchaseList and never
                    // fails because of an acknowledgment. purchaseProcessor was already updated
                    // before any acknowledgment started.
                    Maybe.merge(purchaseAcknowledgments)
                        .ignoreElements()
                        .toSingleDefault(purchaseList)
                        .onErrorReturnItem(purchaseList)
                }
            }
    }

    /**
     * The type of objects emitted by the purchases Flowable.
     *
     * The Flowable provides a stream of recent set of purchased items that were available. Each
     * time a new billing event requires retrieval of purchased set (ex. after calling buy
     * or getPurchases) this Flowable should be used to get the information about latest set of
     * items purchased.
     */
    val purchasesObservable: Flowable<List<Purchase>>
        get() = purchaseProcessor
            .distinctUntilChanged()
            .map {
                it.toList()
            }
            .onBackpressureLatest()

    /**
     * Checks if the application has purchased the product with the given code. Typically, this
     * method is used by client programs to determine when/if to apply certain features that
     * depend on subscription. Every time a new billing event occurs, this value is updated
     * by the engine.
     *
     *
     * In some cases, such as during startup, this method may return an invalid value because
     * purchase information is not yet fresh.
     *
     *
     * This method is cheap. You should invoke it frequently whenever you need to check for the
     * user's entitlement to features.
     *
     * @param code The product code.
     *
     * @return true if the user is currently entitled to use the associated feature, otherwise
     * false.
     */
    internal fun hasPurchasedCode(code: String): Boolean {
        if (DLOG) Log.d(TAG, "isPurchased " + code)

        return hasPurchasedSku(PurchaseEngine.makeSkuForCode(code, productCodes.getSkuStub()))
    }

    /**
     * Load the products from Google Play. May be invoked even if it is already in progress, so
     * if the caller needs to know if a product is already pending, use
     * [currentProducts].
     *
     *
     * You should call this method whenever you enter a UI that is trying to sell the product
     * to the user and then check the results of the [productObservable] the find the
     * information about Subscriptions (including human readable prices in all languages)
     * available to the user.
     *
     * @return Returns a Single Observable which will immediately fetch the data from the billing
     * service. The emitted list is exactly the same as the list emitted by the
     * [productObservable].
     */
    fun loadProductsFromBillingService(): Single<List<Product>> {
        // the fetch subs
        val subsOb: Single<Pair<List<Product>, ProductFetchState>>

        // With no codes, this half reports FETCHED with no products and makes no billing call, so
        // it never worsens the aggregated state.
        if (productCodes
                .getAllSubscriptionCodes().isNullOrEmpty()) {
            if (DLOG) Log.d(TAG, "Null or empty sub product codes")

            subsOb = Single.just(Pair(emptyList(), ProductFetchState.FETCHED))
        } else {
            subsOb = Single.create { subscriber: SingleEmitter<Pair<List<Product>, ProductFetchState>> ->
                val skus = productCodes.getAllSubscriptionCodes().map {
                    PurchaseEngine.makeSkuForCode(it, productCodes.getSkuStub())
                }

                val listener = QueryInventoryFinishedListener(
                    skus,
                    productCodes.getSkuStub(),
                    object : QueryInventoryFinishedListener.OnDetailsFetchedListener {
                        override fun onProductDetailsFetched(
                            state: ProductFetchState,
                            responseCode: Int,
                            prods: ArrayList<Product>?
                        ) {
                            // A null product list becomes empty, so zip always receives a pair.
                            subscriber.onSuccess(
                                Pair(prods ?: emptyList<Product>(), state)
                            )
                        }
                    }
                )

                billingHelper.querySkuDetailsAsync(
                    skus,
                    BillingClient.SkuType.SUBS,
                    listener
                )
            }

        }

        // the fetch iaps
        val iapOb: Single<Pair<List<Product>, ProductFetchState>>

        if (productCodes.getAllInAppPurchaseCodes().isNullOrEmpty()) {
            if (DLOG) Log.d(TAG, "Null or empty iap codes")

            iapOb = Single.just(Pair(emptyList(), ProductFetchState.FETCHED))
        } else {
            iapOb = Single.create { subscriber: SingleEmitter<Pair<List<Product>, ProductFetchState>> ->
                val skus = productCodes.getAllInAppPurchaseCodes().map {
                    PurchaseEngine.makeSkuForCode(it, productCodes.getSkuStub())
                }

                val listener = QueryInventoryFinishedListener(
                    skus,
                    productCodes.getSkuStub(),
                    object : QueryInventoryFinishedListener.OnDetailsFetchedListener {
                        override fun onProductDetailsFetched(
                            state: ProductFetchState,
                            responseCode: Int,
                            prods: ArrayList<Product>?
                        ) {
                            subscriber.onSuccess(
                                Pair(prods ?: emptyList<Product>(), state)
                            )
                        }
                    }
                )

                billingHelper.querySkuDetailsAsync(
                    skus,
                    BillingClient.SkuType.INAPP,
                    listener
                )
            }
        }

        //Now execute the above async operations then combine the results.
        return Single.zip(
            subsOb,
            iapOb,
            BiFunction<
                    Pair<List<Product>, ProductFetchState>,
                    Pair<List<Product>, ProductFetchState>,
                    List<Product>> { subResponseData,
                                     iapResponseData ->

                //The one with the highest fetchState is the official one.
                val subResponseFetchState = subResponseData.second
                val iapResponseFetchState = iapResponseData.second
                // Enum comparison is by ordinal. For example, subs FETCHED and in-app FAILED_OTHER
                // gives FAILED_OTHER. Two different failures resolve to the later-declared one,
                // e.g. FAILED_GOOGLE_PLAY_ERROR and DEVELOPER_ERROR gives DEVELOPER_ERROR.
                val aggregatedFetchState = if (iapResponseFetchState > subResponseFetchState)
                    iapResponseFetchState else subResponseFetchState
                // The fetch state is published before the products, so observers of both see the
                // new state first.
                productFetchStateProcessor.onNext(aggregatedFetchState)

                val products = subResponseData.first + iapResponseData.first
                // Duplicate equal products from the two queries collapse in the set. The returned
                // list keeps them.
                productsProcessor.onNext(products.toSet())
                products
            })
            .doOnSubscribe {
                // This runs when the Single is subscribed. Each call moves the state to FETCHING
                // until the zip result replaces it. A call that is never subscribed leaves the
                // state untouched.
                productFetchStateProcessor.onNext(
                    ProductFetchState.FETCHING
                )
            }
    }
}
