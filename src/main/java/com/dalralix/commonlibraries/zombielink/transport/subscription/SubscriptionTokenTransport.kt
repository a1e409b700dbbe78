/*
 * Gson-mapped body holding one subscription token under the subscription_token key.
 */
package com.dalralix.commonlibraries.zombielink.transport.subscription

import com.google.gson.annotations.SerializedName

data class SubscriptionTokenTransport(
    @SerializedName("subscription_token")
    val subscriptionToken: String
)
