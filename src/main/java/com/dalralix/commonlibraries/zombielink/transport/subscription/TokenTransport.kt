/*
 * Gson-mapped body holding one identity token under the identity_token key.
 */
package com.dalralix.commonlibraries.zombielink.transport.subscription

import com.google.gson.annotations.SerializedName

data class TokenTransport(
    @SerializedName("identity_token")
    val token: String
)
