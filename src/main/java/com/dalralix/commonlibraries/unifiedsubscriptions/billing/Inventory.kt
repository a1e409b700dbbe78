package com.dalralix.commonlibraries.unifiedsubscriptions.billing

import com.android.billingclient.api.SkuDetails

/**
 * Represents an inventory of SKU details.
 */
class Inventory(skuDetails: List<SkuDetails>?) {

    /**
     * Keyed by SKU, so a duplicate SKU in the list overwrites the earlier entry. A null list
     * leaves the inventory empty.
     */
    private val mSkuMap = HashMap<String, SkuDetails>()

    init {
        //** List converted to HashMap
        skuDetails?.forEach { mSkuMap[it.sku] = it }
    }

    /** Returns the listing details for an in-app product.  */
    fun getSkuDetails(sku: String): SkuDetails? {
        // Returns null for any SKU that was not in the list given to the constructor.
        return mSkuMap[sku]
    }

    override fun toString(): String {
        val sb = StringBuilder()
        sb.append("> Inventory:")
        sb.append("\n>> SKU details:")
        for ((key, value) in mSkuMap) {
            sb.append("\n>>> ")
            sb.append(key)
            sb.append(" : ")
            sb.append(value)
        }
        return sb.toString()
    }
}
