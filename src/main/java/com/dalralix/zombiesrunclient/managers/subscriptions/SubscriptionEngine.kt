/*
 * Manages subscription products and owned purchases on top of a BillingClientHelper, publishing
 * fetch state, products and purchases through three BehaviorProcessors so each subscriber gets the
 * latest value at once. loadProductsFromBillingService turns the configured codes into SKUs and
 * starts an async query whose listener reports back through onProductDetailsFetched. buyProduct
 * starts the purchase flow, then refreshes purchases through updatePurchases and reloads products
 * on success. hasPurchasedCode reads whatever purchase list was last published.
 */
package com.dalralix.zombiesrunclient.managers.subscriptions

import android.app.Activity
import android.util.Log

import com.android.billingclient.api.Purchase
import com.dalralix.zombiesrunclient.utils.billing.BillingClientHelper

import io.reactivex.Flowable
import io.reactivex.processors.BehaviorProcessor

/**
 * A null helper makes buyProduct and updatePurchases do nothing, while
 * loadProductsFromBillingService reports FAILED_BILLING_SERVICE_NOT_AVAILABLE.
 */
class SubscriptionEngine(private val mBillingHelper: BillingClientHelper?) {

    /**
     * Created with no value, but init pushes WAITING_FOR_GOOGLE_PLAY right away so subscribers
     * always receive a state.
     */
    private val mProductFetchState: BehaviorProcessor<ProductFetchState>
    private val mProducts: BehaviorProcessor<List<Product>>
    private val mPurchases: BehaviorProcessor<List<Purchase>>
    internal val productCodes: List<String>

    /**
     * Falls back to an empty list if the processor holds no value.
     */
    val currentProducts: List<Product>
        get() = mProducts.value ?: emptyList()

    val productFetchState: Flowable<ProductFetchState>
        get() = mProductFetchState

    val productObservable: Flowable<List<Product>>
        get() = mProducts

    /**
     * A slow subscriber skips intermediate purchase lists and receives only the newest one.
     */
    val purchasesObservable: Flowable<List<Purchase>>
        get() = mPurchases.onBackpressureLatest()

    enum class ProductFetchState {
        UNKNOWN,
        WAITING_FOR_GOOGLE_PLAY,
        FETCHING,
        FETCHED,
        FAILED_GOOGLE_PLAY_ERROR,
        FAILED_BILLING_SERVICE_NOT_AVAILABLE,
        DEVELOPER_ERROR,
        FAILED_OTHER
    }

    init {
        mProductFetchState = BehaviorProcessor.create<ProductFetchState>()
        mProducts = BehaviorProcessor.createDefault<List<Product>>(emptyList())
        mPurchases = BehaviorProcessor.createDefault<List<Purchase>>(emptyList())
        // The same code list drives both the SKU query here and the matching done in the query
        // listener.
        productCodes = SubscriptionCodes.allSuscriptionCodes

        mProductFetchState.onNext(ProductFetchState.WAITING_FOR_GOOGLE_PLAY)
    }

    fun buyProduct(activity: Activity, product: Product) {
        if (DLOG) Log.i(TAG, "buyProduct() " + product.code)

        val sku = makeSkuForCode(product.code)

        if (mBillingHelper != null) {
            mBillingHelper.launchSubscriptionPurchaseFlow(activity, sku, object : BillingClientHelper.PurchaseListener {
                override fun onPurchaseFinished(purchaseSucceeded: Boolean, result: Int, purchases: List<Purchase>?) {
                    if (DLOG) Log.i(TAG, "onIabPurchaseFinished()")

                    // refresh ownership status once the purchase flow has finished
                    updatePurchases()

                    // A failed or cancelled flow leaves the product list as it is, and only a
                    // success triggers a fresh product query.
                    if (!purchaseSucceeded) {
                        Log.e(TAG, "purchase failed with response code $result")
                    } else {
                        Log.w(TAG, "successful purchase: callback triggering product reload")
                        loadProductsFromBillingService()
                    }
                }
            })
        }
    }

    /**
     * Maps the response codes from the companion object to names for debug logging, and any other
     * value gives *UNKNOWN*.
     */
    private fun getBillingResponseString(responseCode: Int): String {
        Log.d(TAG, "getBillingResponseString() $responseCode")
        if (responseCode == RESULT_OK) {
            return "RESULT_OK"
        } else if (responseCode == RESULT_USER_CANCELED) {
            return "RESULT_USER_CANCELED"
        } else if (responseCode == RESULT_BILLING_UNAVAILABLE) {
            return "RESULT_BILLING_UNAVAILABLE"
        } else if (responseCode == RESULT_ITEM_UNAVAILABLE) {
            return "RESULT_ITEM_UNAVAILABLE"
        } else if (responseCode == RESULT_DEVELOPER_ERROR) {
            return "RESULT_DEVELOPER_ERROR"
        } else if (responseCode == RESULT_ERROR) {
            return "RESULT_ERROR"
        } else if (responseCode == RESULT_ITEM_ALREADY_OWNED) {
            return "RESULT_ITEM_ALREADY_OWNED"
        } else if (responseCode == RESULT_ITEM_NOT_OWNED) {
            return "RESULT_ITEM_NOT_OWNED"
        } else return "*UNKNOWN*"
    }

    internal fun hasPurchasedCode(code: String): Boolean {
        val sku = makeSkuForCode(code)
        return hasPurchasedSku(sku)
    }

    /**
     * Linear scan matching the SKU exactly against each purchase in the last published list, and
     * false when there is no list or no match.
     */
    private fun hasPurchasedSku(sku: String): Boolean {
        val purchases = mPurchases.value ?: return false
        for (p in purchases) {
            if (sku == p.sku) {
                return true
            }
        }
        return false
    }

    fun loadProductsFromBillingService() {

        if (DLOG) Log.i(TAG, "loadProductsFromBillingService()")

        if (mBillingHelper == null) {
            if (DLOG) Log.e(TAG, "No billing helper")
            mProductFetchState.onNext(ProductFetchState.FAILED_BILLING_SERVICE_NOT_AVAILABLE)
            return
        }

        if (DLOG) Log.i(TAG, "Fetch products")
        mProductFetchState.onNext(ProductFetchState.FETCHING)

        // Each code is turned into a full SKU, for example Year becomes
        // com.dalralix.zombiesrun.subs.year.
        val subsListToQuery = ArrayList<String>()
        for (s in productCodes) {
            val productSkuToQuery = makeSkuForCode(s)
            subsListToQuery.add(productSkuToQuery)
        }

        // The listener keeps a reference to this engine and publishes its result through
        // onProductDetailsFetched.
        val listener = ZombieQueryInventoryFinishedListener(this)
        mBillingHelper.querySkuDetailsAsync(subsListToQuery, listener)
    }

    /**
     * Returns everything from index 31 on, and substring throws StringIndexOutOfBoundsException
     * for a SKU shorter than 31 characters.
     */
    internal fun makeCodeFromSku(sku: String): String {
        if (DLOG) Log.i(TAG, "makeCodeFromSku() $sku")
        // strip the "com.dalralix.zombiesrun.subs." prefix
        val p1 = sku.substring(31)

        if (DLOG) Log.d(TAG, "> $p1")

        return p1
    }

    /**
     * The code is lowercased with the default locale before the fixed prefix is added.
     */
    internal fun makeSkuForCode(subscriptionCode: String): String {
        if (DLOG) Log.i(TAG, "makeSkuForCode() $subscriptionCode")
        if (DLOG) Log.d(TAG, "> " + String.format("%s.%s", "com.dalralix.zombiesrun.subs", subscriptionCode.toLowerCase()))

        // For example, "Year" becomes "com.dalralix.zombiesrun.subs.year".
        return String.format("%s.%s", "com.dalralix.zombiesrun.subs", subscriptionCode.toLowerCase())
    }

    @JvmOverloads
    internal fun onProductDetailsFetched(fetchState: ProductFetchState,
                                         iabResponseCode: Int,
                                         products: ArrayList<Product>? = null) {

        if (DLOG)
            Log.i(TAG, "onProductDetailsFetched() : found " + (products?.size?.toString() ?: "null"))

        mProductFetchState.onNext(fetchState)
        if (products != null) {
            mProducts.onNext(products)
        }

        if (DLOG) Log.w(TAG, "Final response: " + getBillingResponseString(iabResponseCode))
    }

    /**
     * Ignores the success flag and result code and replaces the purchase list only when the helper
     * returns a non-null list.
     */
    fun updatePurchases() {
        mBillingHelper?.queryPurchases(object : BillingClientHelper.PurchaseListener {
            override fun onPurchaseFinished(purchaseSucceeded: Boolean, result: Int, purchases: List<Purchase>?) {
                if (purchases != null) {
                    mPurchases.onNext(purchases)
                }
            }
        })
    }

    companion object {
        private var TAG = "SubscriptionEngine"
        private const val DLOG = false
        /**
         * Integer response codes compared in getBillingResponseString.
         */
        private const val RESULT_OK = 0
        private var RESULT_USER_CANCELED = 1
        private var RESULT_BILLING_UNAVAILABLE = 3
        private var RESULT_ITEM_UNAVAILABLE = 4
        private var RESULT_DEVELOPER_ERROR = 5
        private var RESULT_ERROR = 6
        private var RESULT_ITEM_ALREADY_OWNED = 7
        private var RESULT_ITEM_NOT_OWNED = 8
    }
}
