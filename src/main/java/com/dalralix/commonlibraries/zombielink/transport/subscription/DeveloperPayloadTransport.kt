/*
 * Gson-mapped body carrying a developer payload string under the developer_payload key.
 */
package com.dalralix.commonlibraries.zombielink.transport.subscription

import com.google.gson.annotations.SerializedName

data class DeveloperPayloadTransport(
    @SerializedName("developer_payload")
    val developerPayload: String
)
