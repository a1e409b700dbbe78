/*
 * Serializable account record: username and email are required, names may be null, and a missing
 * id decodes as 0.
 */
package com.dalralix.gumyocho.playerdata.zombielink.transport.account

import kotlinx.serialization.Serializable

@Serializable
data class AccountMeTransport(
      val username: String,
      val email: String,
      val first_name: String? = null,
      val last_name: String? = null,
      val id: Int = 0
)
