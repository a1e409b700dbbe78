/*
 * Gson reads the JSON key unified_subscription into one Boolean flag.
 */
package com.dalralix.commonlibraries.zombielink.transport.subscription

import com.google.gson.annotations.SerializedName

data class SubscriptionStatusTransport(
    @SerializedName("unified_subscription") val hasUnifiedSubscription: Boolean
)
