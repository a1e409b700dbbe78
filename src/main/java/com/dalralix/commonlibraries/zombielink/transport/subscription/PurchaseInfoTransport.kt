/*
 * Gson-mapped pair of purchase JSON text (key purchase_json) and its signature.
 */
package com.dalralix.commonlibraries.zombielink.transport.subscription

import com.google.gson.annotations.SerializedName

data class PurchaseInfoTransport(
    @SerializedName("purchase_json")
    val purchaseJson: String,
    val signature: String
)
