/*
 * Indexes product details by product id so a product can be looked up directly. The map is filled
 * once, at construction, from the given list. toString prints every entry as a multi-line text
 * listing.
 */
package com.dalralix.subscriptions.billing

import com.android.billingclient.api.ProductDetails

class Inventory internal constructor(productDetails: List<ProductDetails>?) {
    private val productMap = HashMap<String, ProductDetails>()

    // returns the productDetails of an item if it's there, null if not
    fun getProductIdDetails(productId: String): ProductDetails? = productMap[productId]

    override fun toString(): String {
        val buf = StringBuilder().append("> Inventory:\n")
        buf.append(">> Product details:")
        for (entry in productMap.entries) {
            buf.append("\n>>> ").append(entry.key).append(" : ").append(entry.value)
        }
        return buf.toString()
    }

    init {
        if (productDetails != null) {
            for (productDetail in productDetails) {
                // A later entry with the same product id replaces the earlier one, and a null list
                // leaves the map empty.
                productMap[productDetail.productId] = productDetail
            }
        }
    }
}
