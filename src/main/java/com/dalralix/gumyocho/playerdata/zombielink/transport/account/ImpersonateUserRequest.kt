/*
 * Serializable request body holding a single username, encoded and decoded through
 * kotlinx.serialization.
 */
package com.dalralix.gumyocho.playerdata.zombielink.transport.account

import kotlinx.serialization.Serializable

@Serializable
data class ImpersonateUserRequest(
    val username: String
)
