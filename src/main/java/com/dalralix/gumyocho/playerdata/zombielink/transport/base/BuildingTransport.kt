/*
 * Carries one building's identifier, x/y location, level and add-ons as a kotlinx.serialization
 * data class; every field except identifier is written even when it still holds its default value.
 */
package com.dalralix.gumyocho.playerdata.zombielink.transport.base

import kotlinx.serialization.EncodeDefault
import kotlinx.serialization.ExperimentalSerializationApi
import kotlinx.serialization.Serializable

@OptIn(ExperimentalSerializationApi::class)
@Serializable
data class BuildingTransport(
    var identifier: String = "",
    @EncodeDefault
    var location_x: Int = 0,
    @EncodeDefault
    var location_y: Int = 0,
    @EncodeDefault
    var level: Int = 0,
    @EncodeDefault
    var add_ons: List<AddOnTransport> = emptyList()
)
