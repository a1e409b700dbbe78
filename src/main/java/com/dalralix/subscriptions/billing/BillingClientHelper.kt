/*
 * Wraps a Play Billing client behind callback methods that each first ensure a connection through
 * doAfterSetup and then run their query, purchase or acknowledge call inside its runnable.
 * Purchase results do not come back through the launch call: they arrive at one shared
 * CompositePurchasesUpdatedListener, which filters the purchases and fans them out to every
 * registered listener. launchSubscriptionPurchaseFlow registers a one-shot listener there before
 * looking up product details and starting the flow, checks each returned purchase's signature
 * against the configured public key, and unregisters after its first result or any early failure.
 * acknowledgePurchase exposes its single result as an RxJava Maybe instead.
 */
package com.dalralix.subscriptions.billing

import android.app.Activity
import android.content.Context
import com.android.billingclient.api.AcknowledgePurchaseParams
import com.android.billingclient.api.BillingClient
import com.android.billingclient.api.BillingClientStateListener
import com.android.billingclient.api.BillingFlowParams
import com.android.billingclient.api.BillingResult
import com.android.billingclient.api.ProductDetails
import com.android.billingclient.api.Purchase
import com.android.billingclient.api.PurchasesUpdatedListener
import com.android.billingclient.api.QueryProductDetailsParams
import com.android.billingclient.api.QueryPurchasesParams
import io.reactivex.Maybe
import io.reactivex.MaybeEmitter
import java.util.concurrent.locks.ReentrantReadWriteLock
import stubs.billing.StandInBillingClient
import kotlin.concurrent.read
import kotlin.concurrent.write

class BillingClientHelper(
    context: Context,
    private val base64PublicKey: String
) {
    /**
     * Set as the client's purchases-updated listener in init when the Play client is built, so
     * every purchase result from any flow passes through this one object; per-purchase listeners
     * are added and removed on it rather than on the client.
     */
    private val purchaseListeners: CompositePurchasesUpdatedListener = CompositePurchasesUpdatedListener()
    private var billingClient: BillingClient
    /**
     * Written by the setup callbacks in doAfterSetup; readiness checks in this class ask
     * billingClient.isReady instead.
     */
    private var isConnected: Boolean = false

    interface SetupFinishedListener {
        /**
         * Called when connecting to the billing service finishes or the service disconnects.
         *
         * @param didSucceed whether connecting to store was successful.
         * @param responseCode Google Play's billing response code.
         */
        fun onSetupFinished(didSucceed: Boolean, responseCode: Int?)
    }

    interface PurchaseListener {
        /**
         * On the failure paths in this class purchases is null; on success it holds only purchases
         * that passed the state filter.
         */
        fun onPurchaseFinished(didSucceed: Boolean, responseCode: Int?, purchases: List<Purchase>?)
    }

    interface QueryProductIdFinishedListener {
        /**
         * Receives the raw billing response code even when it is not OK, together with whatever
         * product details came back wrapped in an Inventory.
         */
        fun onQueryInventoryFinished(responseCode: Int, inventory: Inventory)
    }

    init {
        // Where the host sets billing.standin, StandInBillingClient answers instead (it takes no payment).
        billingClient = if (System.getProperty("billing.standin") == "true") StandInBillingClient() else BillingClient.newBuilder(context)
            .enablePendingPurchases()
            .setListener(purchaseListeners)
            .build()
    }

    /**
     * When the client is not ready, the runnable runs after setup finishes whatever the response
     * code, so callers' work also runs after a failed setup and must handle the error the billing
     * call then returns. A disconnect only reports ERROR to the listener and does not run the
     * runnable. When the client is already ready, both callbacks run synchronously on the calling
     * thread.
     */
    fun doAfterSetup(listener: SetupFinishedListener?, runnable: Runnable?) {
        if (!billingClient.isReady) {
            billingClient.startConnection(object: BillingClientStateListener {
                override fun onBillingServiceDisconnected() {
                    isConnected = false
                    listener?.onSetupFinished(false, BillingClient.BillingResponseCode.ERROR)
                }

                override fun onBillingSetupFinished(billingResult: BillingResult) {
                    isConnected = billingResult.responseCode == BillingClient.BillingResponseCode.OK
                    listener?.onSetupFinished(isConnected, billingResult.responseCode)
                    runnable?.run()
                }
            })
        } else {
            listener?.onSetupFinished(true, BillingClient.BillingResponseCode.OK)
            runnable?.run()
        }
    }

    /**
     * Ends the billing client connection if it is ready.
     */
    fun dispose() {
        if (billingClient.isReady) {
            billingClient.endConnection()
        }
    }

    /**
     * Queries product details for the given product IDs.
     *
     * @param productIdList a list of product IDs to query
     * @param productType the type of the products to query
     * @param listener the listener that receives the query result
     */
    fun queryProductIdDetailsAsync(productIdList: List<String>,
                                   productType: String,
                                   listener: QueryProductIdFinishedListener) {
        // The listener passed to doAfterSetup is null, so a failed setup is seen only through the
        // response code of the product query itself.
        doAfterSetup(null, Runnable {
            // Every ID gets the same productType, so one call cannot mix subscription and one-time
            // products.
            val skuList: MutableList<QueryProductDetailsParams.Product> =
                productIdList.map {
                    QueryProductDetailsParams.Product.newBuilder()
                        .setProductId(it)
                        .setProductType(productType)
                        .build()
                }.toMutableList()

            val queryProductDetailsParams =
                QueryProductDetailsParams.newBuilder()
                    .setProductList(skuList)

            billingClient.queryProductDetailsAsync(queryProductDetailsParams.build()) { responseCode: BillingResult, skuDetails: MutableList<ProductDetails> ->
                listener.onQueryInventoryFinished(responseCode.responseCode, Inventory(skuDetails))
            }
        })
    }

    /**
     * Queries owned purchases of the given type and reports the purchased ones.
     *
     * @param listener the purchase listener
     * @param productType the type of products to query
     */
    fun queryPurchases(listener: PurchaseListener, productType: String) {
        doAfterSetup(null, Runnable {
            billingClient.queryPurchasesAsync(
                QueryPurchasesParams.newBuilder()
                    .setProductType(productType)
                    .build()
            ) { billingResult, purchases ->
                val purchaseList = if (billingResult.responseCode == BillingClient.BillingResponseCode.OK) {
                    // Keeps only completed purchases, so pending ones are left out of the reported
                    // list.
                    purchases.filter { it.purchaseState == Purchase.PurchaseState.PURCHASED }
                } else null
                listener.onPurchaseFinished(
                    billingResult.responseCode == BillingClient.BillingResponseCode.OK,
                    billingResult.responseCode,
                    purchaseList
                )
            }
        })
    }

    /**
     * Kick off the purchase flow.
     *
     * @param activity current activity
     * @param purchaseProductId the ID of the product to purchase
     * @param productToPurchase the information of the product to purchase
     * @param subscriptionToReplace the information of the product(and receipt) that is currently purchased
     * @param listener the purchase listener that listen to purchase is done
     */
    fun launchSubscriptionPurchaseFlow(
        activity: Activity,
        purchaseProductId: String,
        productToPurchase: Product,
        subscriptionToReplace: Pair<Purchase, Product?>?,
        listener: PurchaseListener
    ) {
        // Falls back to subscriptions when the product carries no type.
        val productType = productToPurchase.productType ?: BillingClient.ProductType.SUBS

        doAfterSetup(null, Runnable {
            // Declared before the lambda so the lambda can capture it; it is only assigned after
            // the lambda exists, because the removal closure itself needs the lambda.
            var removeListener: (() -> Unit)? = null

            // The shared composite calls every registered listener for any purchase update, so
            // this listener handles the first update that arrives after it is added and then
            // removes itself. The composite has already filtered purchases to state 1, so the
            // filter here keeps the same set.
            val lambda: (PurchasesUpdatedListener) = PurchasesUpdatedListener { result, purchases ->
                val successfulPurchases = purchases?.filter { it.purchaseState == 1 }

                // Null when purchases is null, and false when the list is empty, so both cases
                // fall through to the branch driven by the response code. One purchase whose
                // signature fails verification makes the whole result a failure with no purchases
                // passed on.
                val isInvalid = successfulPurchases?.any {
                    !Security.verifyPurchase(
                        base64PublicKey,
                        it.originalJson,
                        it.signature
                    )
                }

                if (isInvalid == true) {
                    listener.onPurchaseFinished(
                        false,
                        result.responseCode,
                        null
                    )
                } else {
                    listener.onPurchaseFinished(
                        result.responseCode == BillingClient.BillingResponseCode.OK,
                        result.responseCode,
                        purchases
                    )
                }

                removeListener?.invoke()
            }

            removeListener = {
                purchaseListeners.remove(lambda)
            }
            // Receive the result of this purchase through the shared listener
            purchaseListeners.add(lambda)

            // Look up the product details before launching the flow
            val queryProductParams = QueryProductDetailsParams.newBuilder()
                .setProductList(
                    listOf(
                        QueryProductDetailsParams.Product.newBuilder()
                            .setProductId(purchaseProductId)
                            .setProductType(productType)
                            .build()
                    )
                )
                .build()

            // Product details must come from this query because BillingFlowParams needs a
            // ProductDetails object, not just an ID. A missing or empty list is reported as a
            // failure carrying the query's response code, and the one-shot listener is removed so
            // it does not catch a later flow's result.
            billingClient.queryProductDetailsAsync(queryProductParams) { billingResult, productDetailsList ->
                val productDetails: ProductDetails? = productDetailsList?.firstOrNull()

                if (productDetails == null) {
                    listener.onPurchaseFinished(
                        false,
                        billingResult.responseCode,
                        null
                    )
                    removeListener?.invoke()
                    return@queryProductDetailsAsync
                }

                val productOfferToken = productToPurchase.offerToken
                val billingFlowParams = BillingFlowParams.newBuilder()
                    .setProductDetailsParamsList(listOf(
                        BillingFlowParams.ProductDetailsParams.newBuilder()
                            .setProductDetails(productDetails)
                            .setOfferToken(productOfferToken)
                            .build()
                    ))

                // Only when replacing an existing subscription are update params added, carrying
                // the old purchase's token.
                subscriptionToReplace?.let {
                    val oldPurchase = it.first

                    val newSubProductPrice = it.second?.priceRawValue
                    val oldSubProductPrice = productToPurchase.priceRawValue

                    // Null when the pair has no Product, and then no replacement mode is set.
                    // Otherwise it is true only when both prices are known and the pair's product
                    // price is lower than productToPurchase's price. For example, 4.99 in the pair
                    // and 9.99 to purchase gives true; the reverse, or either price missing, gives
                    // false.
                    val proration = if (it.second != null) {
                        newSubProductPrice != null && oldSubProductPrice != null &&
                            newSubProductPrice < oldSubProductPrice
                    } else null

                    val updateParams = BillingFlowParams.SubscriptionUpdateParams.newBuilder()
                        .setOldPurchaseToken(oldPurchase.purchaseToken)
                    // True selects CHARGE_PRORATED_PRICE and false selects DEFERRED; with
                    // proration null, setSubscriptionReplacementMode is never called.
                    val replacementMode = proration?.let {
                        if (it) {
                            BillingFlowParams.SubscriptionUpdateParams.ReplacementMode.CHARGE_PRORATED_PRICE
                        } else {
                            BillingFlowParams.SubscriptionUpdateParams.ReplacementMode.DEFERRED
                        }
                    }
                    replacementMode?.let {
                        updateParams.setSubscriptionReplacementMode(it)
                    }
                    billingFlowParams.setSubscriptionUpdateParams(
                        updateParams.build()
                    )
                }

                // An OK here only means the flow started. The actual purchase result arrives later
                // through the composite and the one-shot listener, so only a non-OK launch reports
                // and unregisters here.
                val responseCode =
                    billingClient.launchBillingFlow(
                        activity,
                        billingFlowParams.build()
                    ).responseCode

                if (responseCode != BillingClient.BillingResponseCode.OK) {
                    listener.onPurchaseFinished(
                        false,
                        responseCode,
                        null
                    )
                    removeListener?.invoke()
                }
            }
        })
    }

    /**
     * Acknowledges a purchase and emits whether it succeeded.
     */
    fun acknowledgePurchase(purchaseToken: String): Maybe<Boolean> {
        val params = AcknowledgePurchaseParams.newBuilder()
            .setPurchaseToken(purchaseToken).build()
        // The Maybe emits once with true or false from the response code; the acknowledge call
        // starts on each subscription, not when the Maybe is built.
        return Maybe.create { emitter: MaybeEmitter<Boolean> ->
            billingClient.acknowledgePurchase(params) { billingResult ->
                emitter.onSuccess(billingResult.responseCode == BillingClient.BillingResponseCode.OK)
            }
        }
    }

    /**
     * Composite purchase listener
     */
    internal class CompositePurchasesUpdatedListener: PurchasesUpdatedListener {
        private val listeners = mutableListOf<PurchasesUpdatedListener>()
        private val lock = ReentrantReadWriteLock()

        /**
         * Adding the same instance twice keeps one entry. The returned function removes it, the
         * same as calling remove.
         */
        fun add(listener: PurchasesUpdatedListener): () -> Unit {
            lock.write {
                if (!listeners.contains(listener)) {
                    listeners.add(listener)
                }
            }
            return { lock.write { listeners.remove(listener) } }
        }

        fun remove(listener: PurchasesUpdatedListener): Boolean = lock.write { listeners.remove(listener) }

        fun clear() = lock.write { listeners.clear() }

        override fun onPurchasesUpdated(
            billingResult: BillingResult,
            purchases: MutableList<Purchase>?
        ) {
            // Filtering happens once here, so every listener receives only purchases whose state
            // equals 1, or null when the client passed null.
            val successfulPurchases = purchases?.filter { it.purchaseState == 1 }
            // The list is copied under the read lock and listeners are called outside it. A
            // ReentrantReadWriteLock cannot upgrade a held read lock to a write lock, so a
            // listener that removes itself during dispatch would block if it were called while the
            // read lock is held; the copy also keeps that removal from disturbing the iteration.
            lock.read { listeners.toList() }.forEach { listener ->
                listener.onPurchasesUpdated(billingResult, successfulPurchases)
            }
        }
    }
}
