/*
 * Turns the result of a product-details query into one callback on OnDetailsFetchedListener.
 * Failure codes map to a fetch state and carry no products. A success walks the requested product
 * ids in order, builds one Product per subscription offer, and passes on the offers that survive
 * the free-trial filter. If no listener is set, nothing is reported.
 */
package com.dalralix.subscriptions.billing

import com.android.billingclient.api.BillingClient
import com.dalralix.subscriptions.billing.PurchaseEngine.ProductFetchState

class QueryInventoryFinishedListener(
    private val productIds: List<String>,
    private val skuStub: String,
    private val detailsFetchedListener: OnDetailsFetchedListener?
): BillingClientHelper.QueryProductIdFinishedListener
{
    //<editor-fold desc="QueryInventoryFinishedListener">
    override fun onQueryInventoryFinished(responseCode: Int, inventory: Inventory) {
        // Only billing unavailable and developer error get their own fetch states; any other
        // non-OK code falls to FAILED_OTHER.
        when (responseCode) {
            BillingClient.BillingResponseCode.BILLING_UNAVAILABLE -> detailsFetchedListener?.onProductDetailsFetched(
                fetchState = ProductFetchState.FAILED_BILLING_SERVICE_NOT_AVAILABLE,
                responseCode = responseCode
            )
            BillingClient.BillingResponseCode.DEVELOPER_ERROR -> detailsFetchedListener?.onProductDetailsFetched(
                fetchState = ProductFetchState.DEVELOPER_ERROR,
                responseCode = responseCode
            )
            BillingClient.BillingResponseCode.OK -> {
                val products = mutableListOf<Product>()

                // Creating the list of products out of the inventory
                for (productId in productIds) {
                    // Ids the inventory has no details for are skipped silently, so the result can
                    // hold fewer products than were requested.
                    val productDetails = inventory.getProductIdDetails(productId) ?: continue
                    var code = productId
                    // Ids containing the stub are rewritten by makeCodeFromProductId; other ids
                    // are used unchanged as the code.
                    if (code.contains(skuStub)) {
                        code = PurchaseEngine.makeCodeFromProductId(code, skuStub)
                    }
                    // A plan without a free trial is dropped when a similar plan offers one
                    productDetails.subscriptionOfferDetails?.map { subscriptionOfferDetails ->
                        Product(code, productDetails, subscriptionOfferDetails)
                    }?.let { plans ->
                        val winners = plans.filter { plan ->
                            plan.supportsFreeTrial || plans.none { plan.similarTo(it) && it.supportsFreeTrial }
                        }
                        // Example: similar offers A (with trial) and B (without) keep only A,
                        // while a plan is kept whenever no similar plan has a trial. Products with
                        // no subscription offers add nothing.
                        products += winners
                    }
                }
                // The list is copied into an ArrayList to match the listener's parameter type.
                detailsFetchedListener?.onProductDetailsFetched(
                    fetchState = ProductFetchState.FETCHED,
                    responseCode = responseCode,
                    products = ArrayList(products)
                )
            }
            else -> detailsFetchedListener?.onProductDetailsFetched(
                fetchState = ProductFetchState.FAILED_OTHER,
                responseCode = responseCode
            )
        }
    }
    //</editor-fold>

    interface OnDetailsFetchedListener {
        fun onProductDetailsFetched(
            fetchState: ProductFetchState,
            responseCode: Int,
            products: ArrayList<Product>? = null
        )
    }

    companion object {
        private const val TAG = "QueryInventoryFinished"
        private const val DLOG = false
        private const val DLOG_GPLAY_PRODUCTS = false
    }
}
