package com.dalralix.zombiesrunclient.utils.billing

import android.app.Activity
import android.content.Context
import com.android.billingclient.api.BillingClient
import com.android.billingclient.api.BillingClientStateListener
import com.android.billingclient.api.BillingFlowParams
import com.android.billingclient.api.Purchase
import com.android.billingclient.api.PurchasesUpdatedListener
import com.android.billingclient.api.SkuDetailsParams
import java.util.concurrent.locks.ReentrantReadWriteLock
import kotlin.concurrent.read
import kotlin.concurrent.write

/**
 * Helper class which manages all the business logic and support functions of the billing API.
 */
class BillingClientHelper(context: Context,
                          private val base64PublicKey: String) {
    private var billingClient: BillingClient
    private val purchaseListeners = CompositePurchasesUpdatedListener()
    private var isConnected = false

    init {
        // The one client sends every purchase update to the composite listener, so each purchase
        // flow can attach and detach its own handler.
        billingClient = BillingClient.newBuilder(context)
                .setListener(purchaseListeners)
                .build()
    }

    /**
     * Ends the connection to the billing client if it is ready.
     */
    fun dispose() {
        // endConnection is only called on a ready client. Calling dispose on one that never
        // connected does nothing.
        if (billingClient.isReady) {
            billingClient.endConnection()
        }
    }

    /**
     * Connects to the billing client asynchronously!
     *
     * @param listener An optional listener which will retrieve the result of the attempted
     *      connection.
     * @param runnable A code runnable which is run after setup has finished and will be
     *      immediately run if a connection has already been established.
     */
    fun doAfterSetup(listener: SetupFinishedListener?, runnable: Runnable?) {
        // When not ready, runnable runs after any setup result, OK or not. A disconnect reports
        // ERROR to the listener but does not run runnable.
        if (!billingClient.isReady) {
            billingClient.startConnection(object : BillingClientStateListener {
                override fun onBillingServiceDisconnected() {
                    isConnected = false
                    listener?.onSetupFinished(false, BillingClient.BillingResponse.ERROR)
                }

                override fun onBillingSetupFinished(@BillingClient.BillingResponse responseCode: Int) {
                    isConnected = responseCode == BillingClient.BillingResponse.OK
                    listener?.onSetupFinished(responseCode == BillingClient.BillingResponse.OK, responseCode)
                    runnable?.run()
                }
            })
        } else {
            // When already ready, OK is reported and runnable runs synchronously on the caller's
            // thread.
            listener?.onSetupFinished(true, BillingClient.BillingResponse.OK)
            runnable?.run()
        }
    }

    /**
     * Given a SKU, it will make a recurring subscription purchase and call the given listener
     * with the result.
     *
     * @param activity The current activity launching the dialog.
     * @param sku The SKU value of the recurring subscription purchase.
     * @param listener The listener to receive the result and status of the purchase.
     */
    fun launchSubscriptionPurchaseFlow(activity: Activity, sku: String, listener: PurchaseListener) {
        doAfterSetup(null, Runnable {
            // Respond to a purchase update via `listener` and remove the inserted listener
            var removeListenerFunc: (() -> Unit)? = null

            // Insert a new purchase listener that handles signature verifying
            val plistener = PurchasesUpdatedListener { responseCode, purchases ->
                var invalidSignature = false

                if (purchases != null) {
                    for (purchase in purchases) {
                        // One failed verification rejects the whole list. After that, the
                        // short-circuit skips verifying the remaining purchases.
                        if (invalidSignature || !Security.verifyPurchase(
                                        base64PublicKey,
                                        purchase.originalJson,
                                        purchase.signature)) {
                            invalidSignature = true
                        }
                    }
                }

                if (invalidSignature) {
                    listener.onPurchaseFinished(false, responseCode,  null)
                } else {
                    listener.onPurchaseFinished(
                            responseCode == BillingClient.BillingResponse.OK,
                            responseCode,
                            purchases)
                }

                // The listener removes itself after its first update, so later purchase updates
                // never reach this caller's listener.
                removeListenerFunc?.invoke()
            }

            // Generate the function to remove the listener
            removeListenerFunc = { purchaseListeners.remove(plistener) }
            // It is registered before launchBillingFlow so that no update arriving while the
            // dialog starts is lost.
            purchaseListeners.add(plistener)

            // Build the flow params for launching the purchase dialog
            val flowPurchaseParams = BillingFlowParams.newBuilder()
                    .setSku(sku)
                    .setType(BillingClient.SkuType.SUBS)
                    .build()
            val initialResultCode = billingClient.launchBillingFlow(activity, flowPurchaseParams)

            // If the initial result code is an error, fail the callback
            if (initialResultCode != BillingClient.BillingResponse.OK) {
                listener.onPurchaseFinished(
                        initialResultCode == BillingClient.BillingResponse.OK,
                        initialResultCode,
                        null)

                // A non-OK launch is not followed by an update, so the listener is removed here.
                // didSucceed is always false on this path.
                removeListenerFunc!!.invoke()
            }
            // Otherwise, wait for the purchase dialog to resolve and send us the result
        })
    }

    /**
     * Method responsible for calling the passed `listener`'s `onPurchaseFinished` method with the
     * appropriate results based on this device's current purchases.
     *
     * @param plistener The listener to receive the result.
     */
    fun queryPurchases(plistener: PurchaseListener) {
        doAfterSetup(null, Runnable {
            val result = billingClient.queryPurchases(BillingClient.SkuType.SUBS)
            val purchases = result.purchasesList
            // A null purchasesList counts as no invalid signature. It is reported with the query's
            // own result code.
            val invalidSignature = purchases?.any { purchase ->
                !Security.verifyPurchase(
                        base64PublicKey,
                        purchase.originalJson,
                        purchase.signature)
            } ?: false

            if (invalidSignature) {
                plistener.onPurchaseFinished(false, result.responseCode, null)
            } else {
                plistener.onPurchaseFinished(
                        result.responseCode == BillingClient.BillingResponse.OK,
                        result.responseCode,
                        purchases)
            }
        })
    }

    /**
     * Queries the details of the given subscription items asynchronously.
     *
     * @param skuList A list of string identifiers for items to query and retrieve their additional
     *        details.
     * @param listener The listener to receive inventory item details.
     */
    fun querySkuDetailsAsync(skuList: MutableList<String>, listener: QuerySkuFinishedListener) {
        doAfterSetup(null, Runnable {
            val skuDetailsParams = SkuDetailsParams.newBuilder()
                    .setSkusList(skuList)
                    .setType(BillingClient.SkuType.SUBS)
                    .build()
            billingClient.querySkuDetailsAsync(skuDetailsParams, { resultCode, skuDetailsList ->
                listener.onQueryInventoryFinished(resultCode, Inventory(skuDetailsList))
            })
        })
    }

    /**
     * Receives the result of an asynchronous attempt to connect to the billing service.
     */
    interface SetupFinishedListener {
        fun onSetupFinished(didSucceed: Boolean, responseCode: Int)
    }

    /**
     * Receives the result of a purchase flow.
     */
    interface PurchaseListener {

        fun onPurchaseFinished(didSucceed: Boolean, responseCode: Int, purchases: MutableList<Purchase>?)
    }

    /**
     * Small helper class which will add multiple listeners and dispatch calls to `onPurchasesUpdated` to all
     * listeners currently added.
     */
    class CompositePurchasesUpdatedListener : PurchasesUpdatedListener {
        private val listeners = mutableListOf<PurchasesUpdatedListener>()
        private val lock = ReentrantReadWriteLock()

        /**
         * Adding the same listener twice is ignored. The returned function removes it again.
         */
        fun add(listener: PurchasesUpdatedListener): (() -> Unit) {
            lock.write {
                if (!listeners.contains(listener)) {
                    listeners.add(listener)
                }
            }

            return {
                lock.write { listeners.remove(listener) }
            }
        }

        fun clear() {
            lock.write {
                listeners.clear()
            }
        }

        override fun onPurchasesUpdated(@BillingClient.BillingResponse responseCode: Int, purchases: MutableList<Purchase>?) {
            // Dispatch runs on a snapshot taken outside the lock. A listener may call remove (a
            // write lock) during dispatch, and a held read lock cannot be upgraded to a write
            // lock.
            lock.read { listeners.toList() }.forEach { it.onPurchasesUpdated(responseCode, purchases) }
        }

        fun remove(listener: PurchasesUpdatedListener): Boolean {
            lock.write {
                return listeners.remove(listener)
            }
        }

    }

    interface QuerySkuFinishedListener {

        fun onQueryInventoryFinished(responseCode: Int, inventory: Inventory)
    }
}
