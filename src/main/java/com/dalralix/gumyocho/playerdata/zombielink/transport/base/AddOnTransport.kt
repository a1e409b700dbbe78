/*
 * Serializable holder for a single add-on identifier attached to a building.
 */
package com.dalralix.gumyocho.playerdata.zombielink.transport.base

import kotlinx.serialization.Serializable

@Serializable
data class AddOnTransport(
    var identifier: String = "",
)
