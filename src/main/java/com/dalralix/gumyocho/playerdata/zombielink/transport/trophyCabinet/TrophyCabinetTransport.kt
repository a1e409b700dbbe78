/*
 * Serializable trophy cabinet payload: version, optional trophies, optional currency amounts.
 */
package com.dalralix.gumyocho.playerdata.zombielink.transport.trophyCabinet

import kotlinx.serialization.Serializable

@Serializable
data class TrophyCabinetTransport(
    val version: String = "",
    val trophies: List<TrophyTransport>? = null,
    val currencies: Map<String, Int>? = null
) {
    /**
     * Null and empty lists or maps count alike; version is ignored.
     */
    fun isDefault() = trophies.isNullOrEmpty() && currencies.isNullOrEmpty()
}
