/*
 * Serializable holder for one refresh string, encoded as a single field named refresh.
 */
package com.dalralix.gumyocho.playerdata.zombielink.transport.account

import kotlinx.serialization.Serializable

@Serializable
internal data class TokeRefreshRequest(val refresh: String)
