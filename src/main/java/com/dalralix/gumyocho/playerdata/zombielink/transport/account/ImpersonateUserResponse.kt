/*
 * Serializable response body carrying a single token string, mapped by kotlinx.serialization.
 */
package com.dalralix.gumyocho.playerdata.zombielink.transport.account

import kotlinx.serialization.Serializable

@Serializable
data class ImpersonateUserResponse(
    val token: String
)
