/*
 * Turns the result of a SKU details query into Product objects for an OnDetailsFetchedListener. On
 * success it walks the requested SKUs in order, looks each one up in the Inventory and skips any
 * that are missing. It then derives a product code and reports the FETCHED state with the list.
 * Other response codes map to a failure state and report no list. When the listener is null, the
 * result is dropped.
 */
package com.dalralix.commonlibraries.unifiedsubscriptions.billing

import com.android.billingclient.api.BillingClient

/** Callback that notifies when a query for in-app product details has finished.  */
class QueryInventoryFinishedListener(private val skus: List<String>,
                                     private val skuStub: String,
                                     private val detailsFetchedListener: OnDetailsFetchedListener?) : BillingClientHelper.QuerySkuFinishedListener {

    companion object {

        private const val TAG = "QueryInventoryFinished"
        private const val DLOG = false
        private const val DLOG_GPLAY_PRODUCTS = false

    }

    interface OnDetailsFetchedListener {

        /**
         * products defaults to null, and every failure branch relies on that by passing only the
         * state and the response code.
         */
        fun onProductDetailsFetched(fetchState: PurchaseEngine.ProductFetchState, responseCode: Int, products: ArrayList<Product>? = null)
    
    }

    override fun onQueryInventoryFinished(responseCode: Int, inventory: Inventory) {
        when (responseCode) {
            BillingClient.BillingResponseCode.OK -> {
                val filteredProducts = arrayListOf<Product>()
                // The loop walks the requested list rather than the inventory, so results follow
                // the order of skus and ignore any unrequested details. A duplicate entry yields a
                // duplicate Product.
                for (sku in skus) {
                    inventory.getSkuDetails(sku)?.let { productDetails ->
                        val skuCode: String = if (sku.contains(skuStub)) {
                            // Only SKUs that contain the stub are rewritten through
                            // makeCodeFromSku.
                            PurchaseEngine.makeCodeFromSku(sku, skuStub)
                        } else {
                            //** Nếu không phải product subs thì giữ nguyên code khi parse sang product code
                            sku
                        }
                        filteredProducts.add(Product(skuCode, productDetails))
                    }
                }

                //** Complete fetching product details
                detailsFetchedListener?.onProductDetailsFetched(PurchaseEngine.ProductFetchState.FETCHED, responseCode, filteredProducts)
            }
            BillingClient.BillingResponseCode.BILLING_UNAVAILABLE -> {
                detailsFetchedListener?.onProductDetailsFetched(PurchaseEngine.ProductFetchState.FAILED_BILLING_SERVICE_NOT_AVAILABLE, responseCode)
            }
            BillingClient.BillingResponseCode.DEVELOPER_ERROR -> {
                detailsFetchedListener?.onProductDetailsFetched(PurchaseEngine.ProductFetchState.DEVELOPER_ERROR, responseCode)
            }
            BillingClient.BillingResponseCode.ERROR -> {
                detailsFetchedListener?.onProductDetailsFetched(PurchaseEngine.ProductFetchState.FAILED_GOOGLE_PLAY_ERROR, responseCode)
            }
            else -> {
                // Every response code not named above, such as USER_CANCELED or
                // SERVICE_DISCONNECTED, is reported as FAILED_OTHER.
                detailsFetchedListener?.onProductDetailsFetched(PurchaseEngine.ProductFetchState.FAILED_OTHER, responseCode)
            }
        }
    }

}
