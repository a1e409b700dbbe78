/*
 * Wraps the Play Billing client for subscription work. Each public query or purchase call first
 * goes through doAfterSetup, which connects the client if it is not ready and then runs the
 * request. Purchase updates arrive through CompositePurchasesUpdatedListener, which passes each
 * update to the listeners registered at that moment. launchSubscriptionPurchaseFlow registers a
 * one-shot listener there before it starts the flow, and removes it once a result is reported.
 * Purchases are checked against base64PublicKey with Security.verifyPurchase before they reach
 * callers, and every result carries a success flag alongside the raw response code.
 */
package com.dalralix.commonlibraries.unifiedsubscriptions.billing

import android.app.Activity
import android.content.Context
import com.android.billingclient.api.AcknowledgePurchaseParams
import com.android.billingclient.api.BillingClient
import com.android.billingclient.api.BillingClientStateListener
import com.android.billingclient.api.BillingFlowParams
import com.android.billingclient.api.BillingResult
import com.android.billingclient.api.Purchase
import com.android.billingclient.api.PurchasesUpdatedListener
import com.android.billingclient.api.SkuDetailsParams
import io.reactivex.Maybe
import java.util.concurrent.locks.ReentrantReadWriteLock
import kotlin.concurrent.read
import kotlin.concurrent.write
import stubs.billing.StandInBillingClient

class BillingClientHelper(context: Context, private val base64PublicKey: String) {
    /**
     * Assigned once in init; every request in this class goes through it, so it must be built
     * before any method runs.
     */
    internal var billingClient: BillingClient
    /**
     * Built before the client in init because the client builder receives it as its
     * purchases-updated listener.
     */
    internal val purchaseListeners = CompositePurchasesUpdatedListener()

    /**
     * Written by the setup callbacks: true only after setup finishes with OK, false after a
     * disconnect.
     */
    private var isConnected = false

    init {
        // Every purchase update from the client goes through the composite listener set here.
        // Where the host sets billing.standin, StandInBillingClient answers instead (it takes no payment).
        billingClient = if (System.getProperty("billing.standin") == "true") StandInBillingClient() else BillingClient
            .newBuilder(context)
            .enablePendingPurchases()
            .setListener(purchaseListeners)
            .build()
    }

    fun acknowledgePurchase(purchaseToken: String, devPayload: String? = null): Maybe<Boolean> {
        val acknowledgePurchaseParams = AcknowledgePurchaseParams.newBuilder().apply {
            // Play Billing 3 and later take no developer payload here, so devPayload is not sent.
            setPurchaseToken(purchaseToken)
        }.build()

        // Emits exactly once, when the acknowledge callback fires: true for OK, false for any
        // other code. The Maybe does not connect first, so the client should already be ready.
        return Maybe.create { emitter ->
            billingClient.acknowledgePurchase(acknowledgePurchaseParams) { result ->
                emitter.onSuccess(result.responseCode == BillingClient.BillingResponseCode.OK)
            }
        }
    }

    fun dispose() {
        // endConnection is skipped when the client is not ready, so calling dispose twice or
        // before setup does nothing.
        if (billingClient.isReady) {
            billingClient.endConnection()
        }
    }

    // Connects the billing client if needed, then runs the given runnable.
    fun doAfterSetup(listener: SetupFinishedListener?, runnable: Runnable?) {
        // When not ready, the runnable runs only from onBillingSetupFinished, whatever code setup
        // returns; a disconnect reports ERROR to the listener but does not run it.
        if (!billingClient.isReady) {
            billingClient.startConnection(object : BillingClientStateListener {
                override fun onBillingServiceDisconnected() {
                    isConnected = false
                    listener?.onSetupFinished(false, BillingClient.BillingResponseCode.ERROR)
                }

                override fun onBillingSetupFinished(result: BillingResult) {
                    this@BillingClientHelper.isConnected =
                        result?.responseCode == BillingClient.BillingResponseCode.OK
                    listener?.onSetupFinished(result?.responseCode == BillingClient.BillingResponseCode.OK, result?.responseCode)
                    runnable?.run()
                }
            })
        } else {
            // An already-ready client reports OK immediately and runs the request synchronously on
            // the caller's thread.
            listener?.onSetupFinished(true, BillingClient.BillingResponseCode.OK)

            runnable?.run()
        }
    }

    fun launchSubscriptionPurchaseFlow(activity: Activity, sku: String, skuType: String, listener: PurchaseListener) {
        this.doAfterSetup(
            listener = null,
            runnable = Runnable {
                // Declared before the listener so the lambda can capture it and remove itself
                // after its first update; it is filled in just below.
                var removeListenerFunc: (() -> Unit)? = null

                // The composite has already dropped non-purchased items. So if two purchased items
                // arrive with OK and one signature fails, the caller gets (false, OK, null).
                val updatedListener = PurchasesUpdatedListener { result, purchases ->
                    // A purchased item whose signature does not verify marks the whole update as failed
                    val corruptedPurchaseFound = purchases?.filter { it.purchaseState == Purchase.PurchaseState.PURCHASED }
                        ?.any { !Security.verifyPurchase(base64PublicKey, it.originalJson, it.signature) } ?: false

                    if (corruptedPurchaseFound) {
                        listener.onPurchaseFinished(false, result.responseCode, null)
                    } else {
                        listener.onPurchaseFinished(
                            result.responseCode == BillingClient.BillingResponseCode.OK,
                            result.responseCode,
                            purchases
                        )
                    }

                    removeListenerFunc?.invoke()
                }

                removeListenerFunc = { purchaseListeners.remove(updatedListener) }

                // Registered before the product query and launchBillingFlow, so an update that
                // follows the flow finds this listener in place.
                purchaseListeners.add(updatedListener)

                billingClient.querySkuDetailsAsync(
                    SkuDetailsParams.newBuilder().apply {
                        setType(skuType)
                        setSkusList(listOf(sku))
                    }.build()
                ) { skuDetailResult, list ->
                    val skuDetails = list?.firstOrNull()

                    // An empty or null product list ends the attempt here. An OK response with no
                    // matching product reports didSucceed true with null purchases, then
                    // unregisters the listener.
                    if (skuDetails == null) {
                        listener.onPurchaseFinished(
                            skuDetailResult.responseCode == BillingClient.BillingResponseCode.OK,
                            skuDetailResult.responseCode,
                            null
                        )

                        removeListenerFunc.invoke()
                        return@querySkuDetailsAsync
                    }

                    val result = billingClient
                        .launchBillingFlow(
                            activity,
                            BillingFlowParams.newBuilder().setSkuDetails(skuDetails).build()
                        )

                    // When the flow launches with OK, nothing is reported here; the result comes
                    // later through updatedListener. Any other code is reported at once and the
                    // listener is removed, since no update is expected.
                    if (result.responseCode != BillingClient.BillingResponseCode.OK) {
                        listener.onPurchaseFinished(
                            result.responseCode == BillingClient.BillingResponseCode.OK,
                            result.responseCode,
                            null
                        )

                        removeListenerFunc.invoke()
                    }
                }
            }
        )
    }

    fun queryPurchases(listener: PurchaseListener, skuType: String) {
        this.doAfterSetup(
            listener = null,
            runnable = Runnable {
                // Purchases are reported only when the query is OK and non-empty. For example,
                // with three results of which one is pending and one fails its signature, the list
                // holds one purchase. An OK query with no purchases reports null.
                billingClient.queryPurchasesAsync(skuType) { queryPurchaseResult, purchasesList ->
                listener.onPurchaseFinished(
                    queryPurchaseResult.responseCode == BillingClient.BillingResponseCode.OK,
                    queryPurchaseResult.responseCode,
                    if (queryPurchaseResult.responseCode == BillingClient.BillingResponseCode.OK && purchasesList.isNotEmpty()
                    ) purchasesList.filter {
                        it.purchaseState == Purchase.PurchaseState.PURCHASED &&
                            Security.verifyPurchase(base64PublicKey, it.originalJson, it.signature)
                    }
                    else null
                )
                }
            }
        )
    }

    fun querySkuDetailsAsync(skuList: List<String>, skuType: String, listener: QuerySkuFinishedListener) {
        this@BillingClientHelper.doAfterSetup(
            listener = null,
            runnable = Runnable {
                val params = SkuDetailsParams.newBuilder()
                    .setSkusList(skuList)
                    .setType(skuType)
                    .build()
                // The response code and the list wrapped in Inventory are passed on unchanged,
                // with no signature check or filtering.
                billingClient.querySkuDetailsAsync(params) { billingResult, skuDetailsList ->
                    listener.onQueryInventoryFinished(billingResult.responseCode, Inventory(skuDetailsList))
                }
            }
        )
    }

    /**
     * didSucceed reflects only whether the response code was OK, except where a failed signature
     * forces false.
     */
    interface PurchaseListener {
        fun onPurchaseFinished(didSucceed: Boolean, responseCode: Int?, purchases: List<Purchase>?)
    }

    interface QuerySkuFinishedListener {
        fun onQueryInventoryFinished(responseCode: Int, inventory: Inventory)
    }

    /**
     * responseCode is nullable because setup reads it from the result with a safe call.
     */
    interface SetupFinishedListener {
        fun onSetupFinished(didSucceed: Boolean, responseCode: Int?)
    }

    /**
     * Reads take a snapshot under the read lock, and add, remove and clear take the write lock, so
     * listeners may be added or removed from other threads while an update is being delivered.
     */
    internal class CompositePurchasesUpdatedListener : PurchasesUpdatedListener {
        private val listeners = arrayListOf<PurchasesUpdatedListener>()
        private val lock = ReentrantReadWriteLock()

        fun add(listener: PurchasesUpdatedListener): () -> Unit {
            lock.write {
                // The same instance is added at most once, so a repeated add does not deliver
                // updates twice.
                if (!listeners.contains(listener)) {
                    listeners.add(listener)
                }
            }

            // The returned function removes this listener and can be called at any later time;
            // launchSubscriptionPurchaseFlow keeps its own remover instead.
            return { remove(listener) }
        }

        fun clear() {
            lock.write {
                listeners.clear()
            }
        }

        override fun onPurchasesUpdated(billingResult: BillingResult, purchases: MutableList<Purchase>?) {
            // Only PURCHASED items are forwarded, so pending purchases never reach listeners. A
            // null purchase list stays null.
            val purchaseStates = purchases?.filter { it.purchaseState == Purchase.PurchaseState.PURCHASED }
            // Listeners are called on a copy made outside the lock, so one that removes itself
            // during the callback changes the real list, not the one being iterated.
            val listeners = lock.read {
                listeners.toList()
            }

            listeners.forEach { it.onPurchasesUpdated(billingResult, purchaseStates) }
        }

        /**
         * Returns false when the listener was not registered, for example on a second removal.
         */
        fun remove(listener: PurchasesUpdatedListener): Boolean {
            return lock.write {
                listeners.remove(listener)
            }
        }
    }
}
