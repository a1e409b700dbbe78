package com.dalralix.commonlibraries.zombielink.transport.auth

import com.google.gson.annotations.SerializedName

/**
 * A product email subscription
 */
data class EmailSubscriptionTransport(
        @SerializedName(value = "list_id")
        var listId: String,
        var name: String? = null,
        @SerializedName(value = "is_subscribed")
        var isSubscribed: Boolean,
        @SerializedName(value = "is_default_list")
        var isDefaultList: Boolean,
        var version: String? = null,
        var updateTimestamp: Long? = null,
        var hasChanges: Boolean?
)
