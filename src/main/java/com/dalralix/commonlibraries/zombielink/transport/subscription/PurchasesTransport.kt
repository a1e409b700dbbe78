/*
 * Gson-mapped body pairing an identity_token with a list of PurchaseInfoTransport entries.
 */
package com.dalralix.commonlibraries.zombielink.transport.subscription

import com.google.gson.annotations.SerializedName

data class PurchasesTransport(
    @SerializedName("identity_token")
    val token: String,
    val purchases: List<PurchaseInfoTransport>
)
