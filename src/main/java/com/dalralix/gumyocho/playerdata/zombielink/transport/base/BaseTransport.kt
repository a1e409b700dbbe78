package com.dalralix.gumyocho.playerdata.zombielink.transport.base

import kotlinx.serialization.EncodeDefault
import kotlinx.serialization.ExperimentalSerializationApi
import kotlinx.serialization.Serializable

/**
 * Damage, supplies and materials are written even when zero; buildings has no default, so decoding
 * requires its key.
 */
@OptIn(ExperimentalSerializationApi::class)
@Serializable
data class BaseTransport(
    var width: Int = 0,
    var height: Int = 0,
    @EncodeDefault
    var damage: Double = 0.0,
    @EncodeDefault
    var supplies: Int = 0,
    @EncodeDefault
    var materials: Int = 0,
    var version: String = "",
    var is_default: Boolean = false,
    var buildings: List<BuildingTransport>?
)
