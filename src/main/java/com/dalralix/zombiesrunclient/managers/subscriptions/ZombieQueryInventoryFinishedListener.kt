/*
 * Receives the SKU details query result, turns each configured code found in the inventory into a
 * Product, and reports a fetch state picked from the response code back to the SubscriptionEngine.
 * Compile-time flags can add debug products to a successful result or stand in fake products for a
 * failed one.
 */
package com.dalralix.zombiesrunclient.managers.subscriptions

import android.util.Log

import com.android.billingclient.api.SkuDetails
import com.dalralix.zombiesrunclient.ZRDebugConstants
import com.dalralix.zombiesrunclient.utils.billing.BillingClientHelper
import com.dalralix.zombiesrunclient.utils.billing.Inventory

class ZombieQueryInventoryFinishedListener(private val mSubsEngine: SubscriptionEngine) : BillingClientHelper.QuerySkuFinishedListener {
    private val TAG = ZombieQueryInventoryFinishedListener::class.java.simpleName

    /**
     * Code 0 gives FETCHED with whatever was found, even an empty list. 3 gives
     * FAILED_BILLING_SERVICE_NOT_AVAILABLE, 5 gives DEVELOPER_ERROR, and any other code gives
     * FAILED_OTHER, all without products.
     */
    override fun onQueryInventoryFinished(responseCode: Int, inventory: Inventory) {
        var subsDetails: SkuDetails?
        val foundProducts = ArrayList<Product>()

        if (DLOG) Log.i(TAG, "onQueryInventoryFinished() result $responseCode")

        // 0: OK
        if (responseCode == 0) {

            if (DLOG) Log.i(TAG, inventory.toString())

            // The SKU is rebuilt the same way the query built it, so lookups line up. Each Product
            // keeps the original code, and codes missing from the inventory are skipped.
            for (subsCode in mSubsEngine.productCodes) {
                val productSkuToQuery = mSubsEngine.makeSkuForCode(subsCode)

                subsDetails = inventory.getSkuDetails(productSkuToQuery)
                if (subsDetails != null) {
                    foundProducts.add(Product(subsCode, subsDetails))
                } else {
                    if (DLOG) Log.w(TAG, "$subsCode not found in products from google play!")
                }
            }

            // injection of debug products to all
            if (DBG_INJECT_FAKE_SUBS) {
                Log.w(TAG, "DBG_INJECT_FAKE_SUBS!!!")
                // Fake products take their code as both name and code and use the text
                // constructor, so they get the fixed price and currency.
                for (code in ZRDebugConstants.DebugConstants.DBG_FAKE_PASSES) {
                    Log.w(TAG, "\t INJECTING $code")
                    val fakeProduct = Product(code, code, code + " *debug*", "x.xx - debug")
                    if (!foundProducts.contains(fakeProduct)) {
                        foundProducts.add(fakeProduct)
                    }
                }
            }

            if (DLOG_GPLAY_PRODUCTS) {
                val builder = StringBuilder("Products received from google play:\n")
                for (p in foundProducts) {
                    builder.append(p.toString() + "\n")
                }
                Log.w(TAG, builder.toString())
            }

            // The engine emits FETCHED first and then replaces its product list with
            // foundProducts.
            mSubsEngine.onProductDetailsFetched(SubscriptionEngine.ProductFetchState.FETCHED, responseCode, foundProducts)
        } else {
            if (DLOG) Log.d(TAG, "Non-zero response: $responseCode")

            // inject fake data for debug code
            if (DBG_FAKE_OWNED_PASSES) {
                if (DLOG) Log.w(TAG, "DBG_FAKE_OWNED_PASSES!! - generating debug products")
                val fakeProducts = ArrayList<Product>()
                for (code in mSubsEngine.productCodes) {
                    fakeProducts.add(Product(code, code,
                            code + " *debug*",
                            "x.xx - debug"))
                }

                mSubsEngine.onProductDetailsFetched(SubscriptionEngine.ProductFetchState.FETCHED, responseCode, fakeProducts)
                return
            }

            // handle any potential error cases (3: billing unavailable, 5: developer error)
            if (responseCode == 3) {
                mSubsEngine.onProductDetailsFetched(SubscriptionEngine.ProductFetchState.FAILED_BILLING_SERVICE_NOT_AVAILABLE, responseCode)
            } else if (responseCode == 5) {
                mSubsEngine.onProductDetailsFetched(SubscriptionEngine.ProductFetchState.DEVELOPER_ERROR, responseCode)
            } else {
                mSubsEngine.onProductDetailsFetched(SubscriptionEngine.ProductFetchState.FAILED_OTHER, responseCode)
            }
        }
    }

    /**
     * All four flags are false constants, so the extra logging and debug-product branches run only
     * if they are changed here.
     */
    companion object {
        private const val DLOG = false
        private const val DLOG_GPLAY_PRODUCTS = false
        private const val DBG_INJECT_FAKE_SUBS = false
        private const val DBG_FAKE_OWNED_PASSES = false
    }
}
